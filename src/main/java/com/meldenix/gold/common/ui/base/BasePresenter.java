package com.meldenix.gold.common.ui.base;

/**
 * Holds the attached view between attachView and detachView. Results that arrive while no view is
 * attached are meant to be dropped, so callers check isViewAttached first.
 */
public abstract class BasePresenter<V> {
    private V view;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        this.view = (V) view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
