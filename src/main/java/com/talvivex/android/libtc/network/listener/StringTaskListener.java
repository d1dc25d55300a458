/*
 * Listener that receives the whole response body as one string.
 */
package com.talvivex.android.libtc.network.listener;

import com.talvivex.android.libtc.network.task.HttpTask;

public interface StringTaskListener extends TaskListener {

    void onStringReceived(HttpTask task, String result);
}
