/*
 * Represents conversation type 4 in the message center, with the analysis icon and a localized
 * market title read through the stored Context.
 */
package com.meldenix.gold.ui.message;

import android.content.Context;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.MsgSummary;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MarketMessageItem extends MessageItem {
    @Override
    public int getIconRes() {
        return R.drawable.ico_analysis;
    }

    @Override
    public String getTitle() {
        return super.getContext().getString(R.string.msg_type_market);
    }

    public MarketMessageItem(Context ctx, MsgSummary con) {
        // Goes through MessageItem's public marker constructor because the two-argument
        // constructor is private; the marker is passed as null.
        super(ctx, con, (DefaultConstructorMarker)null);
}
}
