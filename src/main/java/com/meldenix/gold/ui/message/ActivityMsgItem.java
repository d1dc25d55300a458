package com.meldenix.gold.ui.message;

import android.content.Context;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.MsgSummary;

public final class ActivityMsgItem extends MessageItem {
    public ActivityMsgItem(Context ctx, MsgSummary con) {
        super(ctx, con, null);
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sales_msg;
    }

    @Override
    public String getTitle() {
        String title = this.getContext().getString(R.string.msg_type_activity);
        return title;
    }
}
