/*
 * No-op string listener base: onStringReceived and onCancel do nothing, and the remaining defaults
 * come from BaseTaskListener.
 */
package com.talvivex.android.libtc.network.listener.base;

import com.talvivex.android.libtc.network.listener.StringTaskListener;
import com.talvivex.android.libtc.network.task.HttpTask;

public abstract class BaseStringTaskListener extends BaseTaskListener implements StringTaskListener {


    @Override
    public void onStringReceived(HttpTask task, String result) {

    }

    @Override
    public void onCancel(HttpTask task) {

    }
}
