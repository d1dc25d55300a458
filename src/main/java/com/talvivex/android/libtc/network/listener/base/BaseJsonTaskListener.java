/*
 * No-op JSON listener base: every JSON and string callback does nothing, so subclasses override
 * only the events they need, while the start, continue, error and complete defaults come from
 * BaseTaskListener.
 */
package com.talvivex.android.libtc.network.listener.base;

import com.talvivex.android.libtc.network.listener.JsonTaskListener;
import com.talvivex.android.libtc.network.task.HttpTask;

public abstract class BaseJsonTaskListener extends BaseTaskListener implements JsonTaskListener {

    @Override
    public void onJsonReceived(HttpTask task, ResponseJson response) {

    }

    @Override
    public void onStringReceived(HttpTask task, String result) {

    }

    @Override
    public void onJsonSuccess(HttpTask task, ResponseJson response) {

    }

    @Override
    public void onCancel(HttpTask task) {

    }
}
