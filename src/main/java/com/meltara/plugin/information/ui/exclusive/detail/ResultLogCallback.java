/*
 * Receives the Boolean status result from loadStatus and only logs it: a success is written
 * through LogUtil under the label ExclusiveDetailPresenter, and an error prints its stack trace.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.LogUtil;

public final class ResultLogCallback implements MvpView<Boolean> {

    ResultLogCallback() {}

    @Override
    public void onSuccess(Boolean t) {
        LogUtil.errorDetail("ExclusiveDetailPresenter", "t==" + t);
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is ignored rather than dereferenced.
        if (null != e) {
            e.printStackTrace();
        }
    }
}
