package com.meldenix.gold.data.local.database;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Fields shared by normal and trade messages. msgId is stored as msg_id, the primary key of both
 * tables.
 */
public class MsgEntity implements Serializable {
    public static final MsgEntity.Companion Companion = new MsgEntity.Companion((DefaultConstructorMarker)null);
    private long msgId;
    private String title;
    private Long time;
    /**
     * type defaults to -1 and unread to 0. Both columns are NOT NULL, so these defaults are stored
     * when left unset.
     */
    private int type = -1;
    private int unread;
    private String additional;
    private String extend;

    public final long getMsgId() {
        return this.msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTime(Long time) {
        this.time = time;
    }

    public final Long getTime() {
        return this.time;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setUnread(int unread) {
        this.unread = unread;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final void setAdditional(String additional) {
        this.additional = additional;
    }

    public final String getAdditional() {
        return this.additional;
    }

    public final void setExtend(String extend) {
        this.extend = extend;
    }

    public final String getExtend() {
        return this.extend;
    }

    /**
     * True once the message is read: the DAOs store an unread message with unread 0 (the field's
     * default, which they count as unread) and mark it read with unread 1.
     */
    public final boolean isRead() {
        return this.unread != 0;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
