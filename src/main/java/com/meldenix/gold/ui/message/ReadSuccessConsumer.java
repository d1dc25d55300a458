package com.meldenix.gold.ui.message;

import io.reactivex.functions.Consumer;

final class ReadSuccessConsumer<T> implements Consumer<T> {

    public static final ReadSuccessConsumer INSTANCE = new ReadSuccessConsumer();

    @Override
    public void accept(T t) {
        this.onReadSuccess((Boolean) t);
    }

    public final void onReadSuccess(Boolean it) {}
}
