package com.meldenix.gold.ui.profile.setting;

import io.reactivex.functions.Consumer;

/**
 * Error handler for the logout request that SettingRepository subscribes to without waiting.
 */
final class ErrorConsumer<T> implements Consumer {

    public static final ErrorConsumer instance = new ErrorConsumer();

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }

    public final void handleError(Throwable it) {
        // Only looks up the stack-trace consumer; the error itself is not reported
        StackTraceConsumer stackTraceConsumer = StackTraceConsumer.instance;
    }
}
