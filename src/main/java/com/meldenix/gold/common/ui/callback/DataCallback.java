/*
 * Shares its name with the DataCallback in the base package but has onEmpty and onFailure instead.
 */
package com.meldenix.gold.common.ui.callback;

/**
 * Callback of a list load: the items, an empty result, or a failure.
 */
public interface DataCallback<T> {
    void onSuccess(T t);

    void onEmpty();

    void onFailure();
}
