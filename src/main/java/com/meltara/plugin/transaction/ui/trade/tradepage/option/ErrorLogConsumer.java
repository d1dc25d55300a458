package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

/**
 * Shared error consumer that only passes the throwable to ExceptionUtil.handleException; used by
 * reportError and loadCategories.
 */
final class ErrorLogConsumer<T> implements Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public void accept(Object value) {
        this.handleError((Throwable)value);
    }

    public final void handleError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
