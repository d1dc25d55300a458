/*
 * RxJava error consumer that casts each item to Throwable and prints its stack trace to standard
 * error.
 */
package com.meldenix.gold.ui.profile.setting;

import io.reactivex.functions.Consumer;

final class StackTraceConsumer<T> implements Consumer {

    public static final StackTraceConsumer instance = new StackTraceConsumer();

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }

    public final void logError(Throwable it) {
        it.printStackTrace();
    }
}
