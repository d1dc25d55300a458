/*
 * RxJava consumer that casts each item to Throwable and passes it to ExceptionUtil;
 * TradeQuotesPresenter uses the shared INSTANCE as the error callback for cached loads.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class LoadErrorLogger<T> implements Consumer {
    public final static LoadErrorLogger INSTANCE = new LoadErrorLogger();

    public final void logError(Throwable e) {
        ExceptionUtil.handleException(e);
    }

    @Override
    public void accept(Object o) {
        this.logError((Throwable) o);
    }
}
