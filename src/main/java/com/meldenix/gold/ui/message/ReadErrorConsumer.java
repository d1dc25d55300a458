package com.meldenix.gold.ui.message;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ReadErrorConsumer<T> implements Consumer<T> {

    public static final ReadErrorConsumer INSTANCE = new ReadErrorConsumer();

    @Override
    public void accept(T t) {
        this.onReadError((Throwable) t);
    }

    public final void onReadError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
