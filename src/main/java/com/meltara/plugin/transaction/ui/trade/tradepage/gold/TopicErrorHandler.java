package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import b.Unit;
import b.f.a.Function1;
import b.f.b.Intrinsics;
import b.f.b.Lambda;

import com.meldenix.gold.common.util.ExceptionUtil;

/**
 * Error callback for the live metal topic. The error is only reported, and the view is not
 * changed.
 */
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
        Intrinsics.b(th, "it");
        ExceptionUtil.handleException(th);
    }
}
