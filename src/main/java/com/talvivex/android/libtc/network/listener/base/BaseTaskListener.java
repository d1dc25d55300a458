/*
 * Default listener behavior: tasks are always allowed to start and to keep reading, and cancel,
 * error and completion are ignored until a subclass overrides them.
 */
package com.talvivex.android.libtc.network.listener.base;

import com.talvivex.android.libtc.network.listener.TaskListener;
import com.talvivex.android.libtc.network.task.HttpTask;

public abstract class BaseTaskListener implements TaskListener {

    @Override
    public boolean shouldStart(HttpTask task) {
        return true;
    }

    @Override
    public boolean shouldContinue(HttpTask task) {
        return true;
    }

    @Override
    public void onCancel(HttpTask task) {

    }

    @Override
    public void onError(HttpTask task) {

    }

    @Override
    public void onComplete(HttpTask task) {

    }
}
