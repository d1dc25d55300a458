package com.meldenix.gold.ui.profile.feedback.history;

/**
 * 占位符
 *
 */
public final class FeedbackHistoryPlaceholder {
}
