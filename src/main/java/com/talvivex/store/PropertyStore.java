/*
 * Stores values of any type under string keys in a synchronized Hashtable, which rejects null keys
 * and values; get casts unchecked, so a wrong type fails where the result is used.
 */
package com.talvivex.store;

import java.util.Hashtable;

public class PropertyStore {

    private Hashtable<String,Object> map = new Hashtable<String, Object>();

    public  <T> T  get(String key){
        return (T) map.get(key);
    }
    public void put(String key,Object value){
         map.put(key,value);
    }

}
