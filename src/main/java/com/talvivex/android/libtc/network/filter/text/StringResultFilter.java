package com.talvivex.android.libtc.network.filter.text;

import com.talvivex.android.libtc.network.filter.ResultFilter;
import com.talvivex.android.libtc.network.task.HttpTask;

/**
 * Filter results of type of String, a filtered result is not delivered to the listener
 *
 */
public abstract class StringResultFilter implements ResultFilter {

    protected abstract boolean acceptString(String received);

    /**
     * Casts without checking, so only String results may be passed in.
     */
    public boolean accept(HttpTask task, Object resultObject) {
        return acceptString((String) resultObject);
    }
}
