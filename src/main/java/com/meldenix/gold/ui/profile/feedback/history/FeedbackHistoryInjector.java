package com.meldenix.gold.ui.profile.feedback.history;

/**
 * 反馈记录注入
 *
 */
public interface FeedbackHistoryInjector {
  /**
   * Injects feedbackHistoryActivity
   */
  void inject(FeedbackHistoryActivity feedbackHistoryActivity);
}
