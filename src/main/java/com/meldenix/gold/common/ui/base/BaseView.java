package com.meldenix.gold.common.ui.base;

/**
 * Marker for the views a BasePresenter drives.
 */
public interface BaseView {
}
