/*
 * Subclass of ItemTouchHelper that adds nothing beyond passing on the callback.
 */
package com.talvivex.android.libtc.list.adapter;

import android.support.v7.widget.helper.ItemTouchHelper;

public class DragHelper extends ItemTouchHelper {
    public DragHelper(Callback callback) {
        super(callback);
    }


}
