/*
 * Holds one integer count, exposed only through a getter.
 */
package com.meltara.plugin.information.data.model2;

public class Count {
    private int count;

    public int getCount() {
        return count;
    }
}
