/*
 * Immutable value holding one reply id. Two events are equal exactly when their ids match, and
 * hashCode returns the id itself, so equal events always hash alike.
 */
package com.meldenix.gold.ui.profile.feedback.history;

/**
 * 反馈记录回复事件
 */

public final class FeedbackShowReplyLayoutEvent {
    private final int replyId;

    public final int getReplyId() {
        return this.replyId;
    }

    public FeedbackShowReplyLayoutEvent(int replyId) {
        this.replyId = replyId;
    }

    @Override
    public int hashCode() {
        return this.replyId;
    }

    @Override
    public String toString() {
        return "FeedbackShowReplyLayoutEvent(replyId=" + this.replyId + ")";
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once; otherwise the object must be this type with the
        // same id, so null or another class gives false.
        if (this != o) {
            if (o instanceof FeedbackShowReplyLayoutEvent) {
                FeedbackShowReplyLayoutEvent other = (FeedbackShowReplyLayoutEvent) o;
                if (this.replyId == other.replyId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
