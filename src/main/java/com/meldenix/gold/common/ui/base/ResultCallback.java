/*
 * Callback with two outcomes; onError takes no argument, so the cause is not passed on.
 */
package com.meldenix.gold.common.ui.base;

/**
 * Callback of one request: its value, or a failure without details.
 */
public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError();
}
