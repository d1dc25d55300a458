/*
 * Screen states that presenters can drive, since the interface extends BaseView. Every method is a
 * default no-op, and paired names such as showContent and showContentState, or hideError and
 * hideError2, are separate methods. Overriding one of a pair leaves its twin empty.
 */
package com.meldenix.gold.common.view.errorcontainer;

import com.meldenix.gold.common.ui.base.BaseView;

/**
 * The loading, content, empty and error pages a screen can show. Each screen overrides the pages
 * it has; the others do nothing.
 */
public interface ErrorContainerView extends BaseView {
    default void showLoading() {
    }

    default void showLoadingState() {
    }

    default void showContent() {
    }

    default void showContentState() {
    }

    default void showEmpty() {
    }

    default void showEmptyState() {
    }

    default void showError() {
    }

    default void showErrorCode(int messageId) {
    }

    default void showLoadError() {
    }

    default void showNetworkError() {
    }

    default void showNoNetwork() {
    }

    default void showServerError() {
    }

    default void showRetry() {
    }

    default void showToast(int messageId) {
    }

    default void hideError() {
    }

    default void hideError2() {
    }
}
