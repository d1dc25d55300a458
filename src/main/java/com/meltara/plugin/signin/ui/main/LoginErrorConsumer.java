/*
 * Shared RxJava error consumer: accept casts its argument to Throwable and passes it to
 * ExceptionUtil.handleException, so a non-Throwable argument fails with ClassCastException.
 */
package com.meltara.plugin.signin.ui.main;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class LoginErrorConsumer<T> implements Consumer {
    public static final LoginErrorConsumer INSTANCE = new LoginErrorConsumer();

    @Override
    public void accept(Object object) {
        Throwable throwable = (Throwable) object;
        logError(throwable);
    }

    public final void logError(Throwable throwable) {
        ExceptionUtil.handleException(throwable);
    }
}
