/*
 * Value holder built by MessageHelper.loadConversation; type is final, while unReadCount can be
 * changed later through its setter without rebuilding the summary.
 */
package com.meldenix.gold.data.model;

/**
 * One row of the message centre: a message type and how many of its messages are unread.
 */
public final class MsgSummary {
    private final int type;
    private int unReadCount;

    public MsgSummary(int type, int unReadCount) {
        this.type = type;
        this.unReadCount = unReadCount;
    }

    public final int getType() {
        return this.type;
    }

    public final int getUnReadCount() {
        return this.unReadCount;
    }

    public final void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
