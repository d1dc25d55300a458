package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import b.Unit;
import b.f.a.Function1;
import b.f.b.Intrinsics;
import b.f.b.Lambda;

import com.meldenix.gold.common.util.ExceptionUtil;

/**
 * Error callback for the remote metal load. The error is only reported, and the view is not
 * changed.
 */
final class RemoteErrorHandler extends Lambda implements Function1 {
    public static final RemoteErrorHandler INSTANCE = new RemoteErrorHandler();

    RemoteErrorHandler() {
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
