/*
 * Adapter for the message list on top of LoadMoreAdapter. Each MsgEntity row inflates
 * msg_list_item and is bound by MsgListItemHolder, and the footer is a view with a running loading
 * indicator. When the base class calls onLoadMore, the request goes to the presenter, which
 * fetches the next page and passes it to the view. insertMessageAtTop puts one message in front of
 * the current items.
 */
package com.meldenix.gold.ui.message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.ui.LoadMoreAdapter;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.wang.avi.AVLoadingIndicatorView;

public final class MsgListAdapter extends LoadMoreAdapter<MsgEntity> {
    /**
     * Used only to forward load-more requests; results come back to the list through the view, not
     * through this adapter.
     */
    private final MsgListContract.Presenter presenter;

    public MsgListAdapter(MsgListContract.Presenter presenter, Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.presenter = presenter;
    }

    public final void insertMessageAtTop(MsgEntity msgEntity) {
        Intrinsics.checkParameterIsNotNull(msgEntity, "msg");
        // The insert at index 0 and notifyItemInserted(0) must agree, so RecyclerView adds just
        // the new first row instead of rebinding every row.
        getItems().add(0, msgEntity);
        notifyItemInserted(0);
    }

    @Override
    public BaseViewHolder<MsgEntity> createItemViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MsgListItemHolder(getInflater().inflate(R.layout.msg_list_item, viewGroup, false));
    }

    @Override
    public void onLoadMore() {
        this.presenter.loadMore();
    }

    @Override
    public View createLoadMoreView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.msg_list_loadmore, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        ((AVLoadingIndicatorView) inflate.findViewById(R.id.loadingMore)).show();
        return inflate;
    }
}
