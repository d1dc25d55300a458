/*
 * Static setter that writes the history presenter into the activity's presenter field during
 * injection.
 */
package com.meldenix.gold.ui.profile.feedback.history;

/**
 * 反馈记录Activity注入
 *
 */
public final class FeedbackHistoryActivityInjector {
  /**
   * 设置presenter
   */
  public static void setPresenter(FeedbackHistoryActivity instance, FeedbackHistoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
