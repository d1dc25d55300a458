/*
 * Shows one ArticleSummary in a list row. bind fills in the title, the read and like counts, the
 * author name and avatar, and the relative time, and it stores the article id. A tap on the row
 * then starts MarketDetailActivity with that stored id and the row's adapter position, so bind
 * must run before a click can carry an id.
 */
package com.meltara.plugin.information.ui.market.viewholder;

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
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meltara.plugin.information.ui.exclusive.detail.MarketDetailActivity;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ImageLoader;

/**
 * Provider item view holder of article category.
 */

public  class ItemNoImagesViewHolder extends BaseViewHolder<ArticleSummary> {

	public ItemNoImagesViewHolder(View itemView) {
		super(itemView);
		// Fills the annotated view fields below; they stay null until this call returns.
		ButterKnife.bind(this, itemView);
	}

	@BindView(R.id.news_title)
	TextView title;
	@BindView(R.id.news_divider)
	View divider;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_read)
	TextView tvRead;
	@BindView(R.id.tv_author)
	TextView tvAuthor;
	@BindView(R.id.iv_author)
	ImageView ivAuthor;
	@BindView(R.id.tv_like)
	TextView tvLike;

	/**
	 * Set on each bind and read on click; it keeps the previous item's id until the holder is
	 * bound again.
	 */
	private String itemId;

	@Override
	public void bind(ArticleSummary item) {
		// The first row has no divider, and every other row shows one; both branches set the
		// visibility so that a reused holder is always reset.
		if (getAdapterPosition() == 0) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		itemId = item.getArticleId();

		title.setText(item.getTitle());

		// A missing play count is shown as 0, so null becomes "0"; the like count below follows
		// the same rule.
		tvRead.setText(String.valueOf(item.getPlayNum() == null ? 0 : item.getPlayNum()));

		// Without an author, the name and avatar views are cleared.
		if (item.getAuthor() != null) {
			tvAuthor.setText(item.getAuthor().getName());
			ImageLoader.INSTANCE.loadAvatar(item.getAuthor().getImage(), ivAuthor);
		} else {
			tvAuthor.setText(null);
			ivAuthor.setImageDrawable(null);
		}

		tvTime.setText(DateUtil.formatRelativeString(item.getTime()));

		tvLike.setText(String.valueOf(item.getLikeNum() != null ? item.getLikeNum() : 0));
	}

	@OnClick(R.id.item_view)
	void openDetailPage(View view) {

		final Intent intent = new Intent();
		final Context context = view.getContext();
		// NEW_TASK lets the activity start from a context that is not itself an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(context, MarketDetailActivity.class));
		intent.putExtra("id", itemId);
		// The position is read at click time, not at bind time.
		intent.putExtra("position", getAdapterPosition());
		context.startActivity(intent);
	}
}
