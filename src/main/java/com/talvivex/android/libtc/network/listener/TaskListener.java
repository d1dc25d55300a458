/*
 * Callbacks that a task consults before starting and while reading, and then notifies on cancel,
 * error and completion.
 */
package com.talvivex.android.libtc.network.listener;

import com.talvivex.android.libtc.network.task.HttpTask;

/**
 * Basic task listener
 *
 */
public interface TaskListener {

    boolean shouldStart(HttpTask task);

    boolean shouldContinue(HttpTask task);

    void onCancel(HttpTask task);

    void onError(HttpTask task);

    void onComplete(HttpTask task);
}
