package com.meldenix.gold.ui.message;

import android.content.Context;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.MsgSummary;

public final class TradeMsgItem extends MessageItem {
    public TradeMsgItem(Context ctx, MsgSummary con) {
        super(ctx, con, null);
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_trade_msg;
    }

    @Override
    public String getTitle() {
        String title = this.getContext().getString(R.string.msg_type_trade);
        return title;
    }
}
