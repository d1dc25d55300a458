/*
 * RxJava consumer that casts each item to Throwable and passes it to ExceptionUtil;
 * TradeQuotesPresenter uses the shared INSTANCE for trade topic subscription errors.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class MessageErrorLogger<T> implements Consumer {
    public final static MessageErrorLogger INSTANCE = new MessageErrorLogger();

    public final void logError(Throwable e) {
        ExceptionUtil.handleException(e);
    }

    @Override
    public void accept(Object o) {
        this.logError((Throwable) o);
    }
}
