/*
 * An MvpView of Boolean that ignores both results and errors, for requests whose outcome needs no
 * handling.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meldenix.gold.common.ui.base.MvpView;

public final class NoOpBooleanCallback implements MvpView<Boolean> {
    NoOpBooleanCallback() {
    }

    @Override
    public void onSuccess(Boolean s) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
