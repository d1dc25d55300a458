/*
 * Unlike ResultCallback, onError here receives the Throwable itself.
 */
package com.meldenix.gold.common.ui.base;

/**
 * Result callback of one request: its value or its error.
 */
public interface MvpView<T> {
    void onSuccess(T t);

    void onError(Throwable e);
}
