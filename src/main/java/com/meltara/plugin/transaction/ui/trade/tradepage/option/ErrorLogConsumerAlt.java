/*
 * Singleton RxJava Consumer that casts each value it receives to Throwable and forwards it to
 * ExceptionUtil.handleException, so it can serve as a subscribe error handler.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumerAlt<T> implements Consumer {
    public static final ErrorLogConsumerAlt instance = new ErrorLogConsumerAlt();

    @Override
    public void accept(Object value) {
        this.handleError((Throwable)value);
    }

    public final void handleError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
