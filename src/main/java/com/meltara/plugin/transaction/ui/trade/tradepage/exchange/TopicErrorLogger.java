/*
 * A single shared function object that hands any throwable to ExceptionUtil.handleException and
 * returns Unit. ExchangePresenter uses it as the error callback of the live topic stream. A
 * non-Throwable argument fails the cast in invoke.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import com.meldenix.gold.common.util.ExceptionUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TopicErrorLogger extends Lambda implements Function1 {
    public static final TopicErrorLogger INSTANCE = new TopicErrorLogger();

    @Override
    public Object invoke(Object p1) {
        logError((Throwable) p1);
        return Unit.INSTANCE;
    }

    public final void logError(Throwable it) {
        ExceptionUtil.handleException(it);
    }

    TopicErrorLogger() {
        super(1);
    }
}
