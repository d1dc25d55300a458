package com.meldenix.gold.ui.message;

import io.reactivex.functions.Consumer;

final class SaveSuccessConsumer<T> implements Consumer<T> {

    public static final SaveSuccessConsumer INSTANCE = new SaveSuccessConsumer();

    @Override
    public void accept(T t) {
        this.onSaveSuccess((Boolean) t);
    }

    public final void onSaveSuccess(Boolean it) {
    }
}
