package com.meldenix.gold.ui.message;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class SaveErrorConsumer<T> implements Consumer<T> {

    public static final SaveErrorConsumer INSTANCE = new SaveErrorConsumer();

    @Override
    public void accept(T t) {
        this.onSaveError((Throwable) t);
    }

    public final void onSaveError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
