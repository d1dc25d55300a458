/*
 * Fills one message row with formatted time, title, a tinted background for unread messages and,
 * for trade messages, a colored status label. bind runs again each time RecyclerView reuses the
 * row, so each branch sets both the shown and the hidden state of the background and the status
 * view. statusColor maps a few fixed status strings to color resources.
 */
package com.meldenix.gold.ui.message.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.meldenix.gold.data.local.database.TradeMsg;

import android.support.v4.content.ContextCompat;

public final class MsgListItemHolder extends BaseViewHolder<MsgEntity> {
    /**
     * view is the inflated msg_list_item row created by MsgListAdapter.
     */
    public MsgListItemHolder(View view) {
        super(view);
    }

    @Override
    public void bind(MsgEntity msgEntity) {
        String status;
        Intrinsics.checkParameterIsNotNull(msgEntity, "item");
        TextView textView = (TextView) this.itemView.findViewById(R.id.time);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.time");
        String timeText = null;
        Long time = msgEntity.getTime();
        // A null time, or a null result from formatTimestamp, shows "" instead of stale text from
        // a reused row.
        if (time != null) {
            timeText = DateUtil.formatTimestamp(time.longValue());
        }
        if (timeText == null) {
            timeText = "";
        }
        textView.setText(timeText);
        TextView textView2 = (TextView) this.itemView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.title");
        textView2.setText(msgEntity.getTitle());
        // Unread messages get a cmb_blue-based color from blendColor at 0.06. Others clear the
        // background, so a reused row drops an earlier tint.
        if (!msgEntity.isRead()) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // The alpha is 0.06f * 255 = 15.3, truncated to 15 out of 255, so cmb_blue is drawn as
            // a faint tint.
            this.itemView.setBackgroundColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.cmb_blue), (int) (0.06f * 255)));
        } else {
            // Resource 0 removes the background altogether.
            this.itemView.setBackgroundResource(0);
        }
        // Only a TradeMsg has a status. Anything else, or a null or empty status, hides the status
        // view.
        TradeMsg tradeMsg = (TradeMsg) (!(msgEntity instanceof TradeMsg) ? null : msgEntity);
        if (tradeMsg != null) {
            status = tradeMsg.getStatus();
        } else {
            status = null;
        }
        // Turning null into "" lets the single length check below handle a missing status and an
        // empty status alike.
        if (status == null) {
            status = "";
        }
        if (status.length() == 0) {
            TextView textView3 = (TextView) this.itemView.findViewById(R.id.status);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.status");
            textView3.setVisibility(View.GONE);
            return;
        }
        TextView textView4 = (TextView) this.itemView.findViewById(R.id.status);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.status");
        textView4.setVisibility(View.VISIBLE);
        ((TextView) this.itemView.findViewById(R.id.status)).setTextColor(statusColor(status));
        TextView textView5 = (TextView) this.itemView.findViewById(R.id.status);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "itemView.status");
        textView5.setText(status);
    }

    /**
     * Starts from msg_cancel, so any status not listed below, for example some new text, gets the
     * same color as the cancelled case. The three strings in the first group share msg_done.
     */
    private final int statusColor(String status) {
        int i = R.color.msg_cancel;
        // bind passes only non-empty strings, so the null check only keeps the msg_cancel default
        // for other callers.
        if (status != null) {
            switch (status) {
                case "已到期":
                case "已成交":
                case "自动展期成交":
                    i = R.color.msg_done;
                    break;
                case "已撤销":
                    i = R.color.msg_cancel;
                    break;
                case "已过期":
                    i = R.color.msg_expired;
                    break;
                case "成交失败":
                    i = R.color.msg_failed;
                    break;
                default:
                    break;
            }
        }
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The resource id is resolved against the row's own context.
        return ContextCompat.getColor(context, i);
    }
}
