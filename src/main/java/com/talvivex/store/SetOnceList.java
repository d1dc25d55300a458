/*
 * An ArrayList that also carries one extra value, separate from the list's elements; access to
 * that value is synchronized, and getValue casts unchecked to the requested type.
 */
package com.talvivex.store;

import java.util.ArrayList;

public class SetOnceList<T> extends ArrayList<T> {

    private Object value;
    public synchronized  <V> V getValue(){
        return (V) value;
    }

    // Only the first non-null assignment is kept.
    public synchronized <V> void setValue(V value){
        if(this.value == null){
            this.value = value;
        }
    }

}
