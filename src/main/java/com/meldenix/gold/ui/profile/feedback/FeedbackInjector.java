package com.meldenix.gold.ui.profile.feedback;

/**
 * 反馈注入
 *
 */
public interface FeedbackInjector {
  /**
   * Injects feedbackActivity
   */
  void inject(FeedbackActivity feedbackActivity);
}
