/*
 * Adds JSON callbacks to the string listener: JsonTask calls onJsonReceived on the reading thread
 * and posts onJsonSuccess to the main thread.
 */
package com.talvivex.android.libtc.network.listener;

import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.task.HttpTask;

/**
 * Task listener with callback type of json
 *
 */
public interface JsonTaskListener extends StringTaskListener {

    void onJsonReceived(HttpTask task, ResponseJson response);

    void onJsonSuccess(HttpTask task, ResponseJson response);
}
