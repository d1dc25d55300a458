/*
 * Generic presenter base that keeps one view reference between the attach and detach calls.
 */
package com.meldenix.gold.common.ui.base;

/**
 * Holds the attached view between attachView and detachView. Results that arrive while no view is
 * attached are meant to be dropped, so callers check isViewAttached first.
 */
public abstract class BasePresenter<V> {
    private V view;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        // Unchecked cast: a view that is not of type V is stored anyway and fails with
        // ClassCastException only where it is used as V.
        this.view = (V) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Teardown when the screen goes away: the view is detached. Subclasses release their own work
     * after calling this.
     */
    public void onDestroy() {
        detachView();
    }

    /**
     * Null before attachView and after detachView or onDestroy.
     */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
