/*
 * Supplies the process-wide LocalBroadcastManager for a Context.
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;

public final class LocalBroadcastManagerModule {
    public final LocalBroadcastManager provideLocalBroadcastManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getInstance works from the context's application context and keeps one shared manager,
        // so repeated calls return the same object.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intrinsics.checkExpressionValueIsNotNull(localBroadcastManager, "LocalBroadcastManager.getInstance(context)");
        return localBroadcastManager;
    }
}
