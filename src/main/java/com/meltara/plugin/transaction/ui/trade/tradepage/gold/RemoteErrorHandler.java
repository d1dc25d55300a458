/*
 * Stateless error callback for the remote quote subscription. It casts the error to Throwable and
 * passes it to ExceptionUtil.handleException, returning Unit so that subscribeBy accepts it as its
 * onError function. One shared INSTANCE serves every call.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldenix.gold.common.util.ExceptionUtil;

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
        Intrinsics.checkParameterIsNotNull(th, "it");
        ExceptionUtil.handleException(th);
    }
}
