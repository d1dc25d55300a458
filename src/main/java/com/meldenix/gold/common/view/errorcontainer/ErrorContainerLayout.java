/*
 * A FrameLayout with three stacked pages (content, empty and error), and show makes exactly one of
 * them visible. The empty and error pages are built in code at construction, while the content
 * arrives later through setContentView. Many of the public methods are aliases that end in
 * showContent, showEmpty or showError.
 */
package com.meldenix.gold.common.view.errorcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.gold.common.R;

/**
 * Holds a screen's content view together with an empty page and an error page with a refresh
 * button, and shows one of them at a time. Loading keeps the content on screen: the screens fill
 * it as their data arrives and show their own spinners, so the loading and content states are
 * the same page here.
 */
public class ErrorContainerLayout extends FrameLayout {

    private View contentView;
    private final TextView emptyView;
    private final LinearLayout errorView;
    private final TextView errorMessage;
    private final Button refreshButton;

    public ErrorContainerLayout(Context context) {
        this(context, null);
    }

    public ErrorContainerLayout(Context context, AttributeSet attrs) {
        // Both built-in pages start as GONE and fill the frame, so nothing is visible until
        // content is set.
        super(context, attrs);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.empty_text);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorMessage = new TextView(context);
        errorMessage.setGravity(Gravity.CENTER);
        errorView.addView(errorMessage);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.retry);
        errorView.addView(refreshButton);
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the screen's content in the container, replacing any earlier one, and shows it.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            // Only the tracked content view is removed; the empty and error pages stay.
            removeView(contentView);
        }
        contentView = view;
        // Index 0 puts the content beneath the two built-in pages in drawing order.
        addView(view, 0);
        showContent();
    }

    public void setContent(View view) {
        setContentView(view);
    }

    /**
     * The listener goes only on the error page's button; the empty page has no button.
     */
    public void setRefreshOnClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    public void showContent() {
        show(contentView);
    }

    /**
     * Calls showContent, so calling it also hides an empty or error page that is already showing.
     */
    public void showLoading() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    public void hideError() {
        showContent();
    }

    public void showEmpty() {
        show(emptyView);
    }

    /**
     * Shows the error page with the message of the given string resource.
     */
    public void showError(int messageId) {
        // setText with an int looks it up as a string resource, so an id that doesn't exist throws
        // Resources.NotFoundException.
        errorMessage.setText(messageId);
        show(errorView);
    }

    public void showErrorCode(int messageId) {
        showError(messageId);
    }

    public void showError() {
        showError(R.string.error_container_load_failed);
    }

    public void showErrorPage() {
        showError();
    }

    public void showRetry() {
        showError();
    }

    public void showNetworkError() {
        showError(R.string.error_network_string);
    }

    public void showNetworkErrorPage() {
        showNetworkError();
    }

    private void show(View page) {
        // Before any content is set, contentView is null, and showContent then only hides the
        // other two pages.
        if (contentView != null) {
            contentView.setVisibility(page == contentView ? View.VISIBLE : View.GONE);
        }
        // Comparing references leaves exactly one page VISIBLE, or none when the target is a null
        // content view.
        emptyView.setVisibility(page == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(page == errorView ? View.VISIBLE : View.GONE);
    }
}
