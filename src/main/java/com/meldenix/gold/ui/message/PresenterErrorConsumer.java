package com.meldenix.gold.ui.message;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class PresenterErrorConsumer<T> implements Consumer<T> {

    public static final PresenterErrorConsumer INSTANCE = new PresenterErrorConsumer();

    @Override
    public void accept(T t) {
        this.logError((Throwable)t);
    }

    public final void logError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
