/*
 * Adapter from an RxJava stream to HomeDataCallback.onInternalNewsLoaded, obtained only through
 * the static create; being raw, it accepts any emitted Object.
 */
package com.meldenix.gold.ui.home;

import java.util.List;

// 将发出的列表转发给回调
final class InternalNewsConsumer implements io.reactivex.functions.Consumer {
    /**
     * Kept as a strong reference, so the callback stays reachable while the subscription holding
     * this consumer is alive.
     */
    private final HomeDataLoader.HomeDataCallback target;

    private InternalNewsConsumer(HomeDataLoader.HomeDataCallback target) {
        this.target = target;
    }

    static io.reactivex.functions.Consumer create(HomeDataLoader.HomeDataCallback target) {
        return new InternalNewsConsumer(target);
    }

    @Override
    public void accept(Object value) {
        // Unchecked cast to List; a non-list emission throws ClassCastException before
        // onInternalNewsLoaded runs.
        target.onInternalNewsLoaded((List) value);
    }
}
