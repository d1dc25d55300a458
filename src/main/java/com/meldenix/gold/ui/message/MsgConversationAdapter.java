/*
 * RecyclerView adapter for message center rows; it only supplies the row view, inflating
 * msg_conversation_item for every view type and wrapping it in MsgItemViewHolder.
 */
package com.meldenix.gold.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseRecyclerAdapter;
import com.meldenix.gold.common.ui.BaseViewHolder;

public final class MsgConversationAdapter extends BaseRecyclerAdapter<MessageItem> {
    public MsgConversationAdapter(Context context) {
        super(context);
}

    @Override
    public BaseViewHolder<MessageItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout parameters.
        View view = super.getInflater().inflate(R.layout.msg_conversation_item, parent, false);
        return (BaseViewHolder)(new MsgItemViewHolder(view));
    }
}
