/*
 * Models one row of the message center: subclasses supply the icon and title, while the base class
 * exposes the conversation's type, its Context and an unread badge. FACTORY maps a conversation's
 * type code to the matching subclass and returns null for unknown codes, and MsgCenterActivity
 * drops those nulls.
 */
package com.meldenix.gold.ui.message;

import android.content.Context;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.MsgSummary;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MessageItem {
    private MessageItem(Context context, MsgSummary conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    public abstract int getIconRes();

    public abstract String getTitle();

    public final Context getContext() {
        return this.context;
    }

    public final int getType() {
        return this.conversation.getType();
    }

    public final String getBadgeText() {
        // Badge rule: a count of zero or less gives an empty string, 1 to 99 shows the number (42
        // gives "42"), and 100 or more shows the msg_count_over string.
        String badge;
        if (this.conversation.getUnReadCount() <= 0) {
            badge = "";
        } else if (this.conversation.getUnReadCount() <= 99) {
            badge = String.valueOf(this.conversation.getUnReadCount());
        } else {
            badge = this.context.getString(R.string.msg_count_over);
        }

        return badge;
    }

    private final Context context;
    private final MsgSummary conversation;

    /**
     * A single shared factory instance with no fields of its own.
     */
    public static final MessageItem.MessageItemFactory FACTORY = new MessageItem.MessageItemFactory((DefaultConstructorMarker)null);

    /**
     * The only constructor subclasses can reach, because the two-argument one is private; the
     * marker argument is ignored.
     */
    public MessageItem(Context context, MsgSummary con, DefaultConstructorMarker $constructor_marker) {
        this(context, con);
    }

    public static final class MessageItemFactory {
        public final MessageItem create(Context ctx, MsgSummary con) {
            MessageItem item;
            // Codes 0 to 4 map to trade, news, activity, notice and market items; any other code
            // returns null instead of throwing.
            switch(con.getType()) {
                case 0:
                    item = (MessageItem)(new TradeMsgItem(ctx, con));
                    break;
                case 1:
                    item = (MessageItem)(new NewsMsgItem(ctx, con));
                    break;
                case 2:
                    item = (MessageItem)(new ActivityMsgItem(ctx, con));
                    break;
                case 3:
                    item = (MessageItem)(new NoticeMsgItem(ctx, con));
                    break;
                case 4:
                    item = (MessageItem)(new MarketMessageItem(ctx, con));
                    break;
                default:
                    item = null;
            }

            return item;
        }

        private MessageItemFactory() {
        }

        public MessageItemFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
