package com.meldenix.gold.ui.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;

public final class MsgItemViewHolder extends BaseViewHolder<MessageItem> {
    public MsgItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(MessageItem item) {
        ((ImageView) this.itemView.findViewById(R.id.icon)).setImageResource(item.getIconRes());

        TextView title = (TextView) this.itemView.findViewById(R.id.title);
        title.setText(item.getTitle());

        TextView unreadCount = (TextView) this.itemView.findViewById(R.id.unreadCount);
        unreadCount.setVisibility(TextUtils.isEmpty(item.getBadgeText()) ^ true ? 0 : 8);

        TextView unreadCount2 = (TextView) this.itemView.findViewById(R.id.unreadCount);
        unreadCount2.setText(item.getBadgeText());
    }
}
