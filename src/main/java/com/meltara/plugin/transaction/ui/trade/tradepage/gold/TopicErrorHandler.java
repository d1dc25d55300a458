/*
 * Stateless error callback for the pushed-update subscription. It hands each Throwable to
 * ExceptionUtil.handleException and returns Unit to fit subscribeBy's onError signature. The view
 * is not touched, so it keeps the quotes it already shows.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldenix.gold.common.util.ExceptionUtil;

final class TopicErrorHandler extends Lambda implements Function1 {
    public static final TopicErrorHandler INSTANCE = new TopicErrorHandler();

    TopicErrorHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        logError((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void logError(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "it");
        ExceptionUtil.handleException(th);
    }
}
