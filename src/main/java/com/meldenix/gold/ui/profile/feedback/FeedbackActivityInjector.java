/*
 * Static setters that write the presenter and the AppPreferences into FeedbackActivity fields; the
 * feedback component calls both during injection, presenter first.
 */
package com.meldenix.gold.ui.profile.feedback;

import com.meldenix.gold.data.local.AppPreferences;

/**
 * 反馈Activity注入
 *
 */
public final class FeedbackActivityInjector {
    /**
     * 设置presenter
     */
    public static void setPresenter(FeedbackActivity instance, FeedbackPresenter presenter) {
        instance.mPresenter = presenter;
    }

    public static void setPreferencesHelper(FeedbackActivity instance, AppPreferences preferencesHelper) {
        instance.draftStore = preferencesHelper;
    }
}
