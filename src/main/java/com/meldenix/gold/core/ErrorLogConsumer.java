/*
 * Shared RxJava consumer that casts the received value to Throwable and passes it to
 * ExceptionUtil; SysConfigUpdater uses it as its error callback.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer<T> implements Consumer<T> {

    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public void accept(T t) {
        reportError((Throwable) t);
    }

    public final void reportError(Throwable e) {
        ExceptionUtil.handleException(e);
    }
}
