package com.talvivex.android.libtc.network.filter;

import android.content.Context;

import com.talvivex.android.libtc.network.task.HttpTask;

/**
 * Filter used for adjusting task
 *
 */
public interface TaskFilter {
    /**
     * Filter task here
     */
    boolean accept(Context applicationContext, HttpTask task);
}
