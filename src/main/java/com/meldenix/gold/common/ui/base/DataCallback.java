/*
 * Callback with separate success, error and completion hooks; onError carries no details.
 */
package com.meldenix.gold.common.ui.base;

/**
 * Callback of a load that may deliver several values before it completes or fails.
 */
public interface DataCallback<T> {
    void onSuccess(T t);

    void onError();

    void onComplete();
}
