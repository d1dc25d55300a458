/*
 * Shows one news item without pictures in a list and opens its detail page on tap. bind fills in
 * the title, a relative time, the read and like counts and the author, and stores the item's ID in
 * itemId. openDetailPage later reads that ID, so a row must be bound before it can be clicked.
 * Subclasses extend bind to add images.
 */
package com.meltara.plugin.information.ui.exclusive.viewholder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meltara.plugin.information.data.model2.IdLabel;
import com.meltara.plugin.information.ui.exclusive.detail.ExclusiveDetailActivity;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ItemNoImagesViewHolder extends BaseViewHolder<NewsDetail> {
    @BindView(R.id.news_title)
    TextView title;
    @BindView(R.id.news_divider)
    View divider;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.iv_author)
    ImageView ivAuthor;
    private String itemId;

    public ItemNoImagesViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(NewsDetail item) {
        // The first row hides its divider so no line appears above the top of the list.
        if (getAdapterPosition() == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        this.itemId = item.getId();
        title.setText(item.getTitle());
        tvTime.setText(DateUtil.formatRelativeString(item.getTime()));
        // A null count is shown as 0.
        tvRead.setText(String.valueOf(item.getReadNum() == null ? 0 : item.getReadNum().intValue()));
        tvLike.setText(String.valueOf(item.getLikeNum() == null ? 0 : item.getLikeNum().intValue()));
        if (item.getAuthor() != null) {
            tvAuthor.setText(item.getAuthor().getName());
            ImageLoader.INSTANCE.loadAvatar(item.getAuthor().getImage(), ivAuthor);
        } else {
            // Both views are cleared because holders are recycled; without this, a row with no
            // author would keep the previous item's name and avatar.
            tvAuthor.setText(null);
            ivAuthor.setImageDrawable(null);
        }
    }

    @OnClick(R.id.item_view)
    void openDetailPage(View v) {
        Intent intent = new Intent();
        Context context = v.getContext();
        // NEW_TASK lets the start succeed even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context, ExclusiveDetailActivity.class));
        intent.putExtra("id", this.itemId);
        intent.putExtra("position", getAdapterPosition());
        context.startActivity(intent);
        // The event carries the same adapter position that was passed to the detail page, and is
        // posted after the activity start is requested.
        EventBus.getDefault().post(new IdLabel(getAdapterPosition(), "0"));
    }

}
