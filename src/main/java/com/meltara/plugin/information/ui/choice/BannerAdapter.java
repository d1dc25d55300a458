/*
 * Builds one page view per banner item up front and hands those same views to a ViewPager by
 * position. Each page view carries its BannerItem as its tag, which instantiateItem reads to
 * attach a click listener that opens the item's link. selectPage sets mask visibility on the
 * selected page and its two wrapped neighbours, then notifies the pager. destroyItem only detaches
 * a view from the container, so the list keeps every page for reuse.
 */
package com.meltara.plugin.information.ui.choice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.BannerItem;
import com.meltara.plugin.information.launcher.ActivityLauncher;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Filled once in the constructor and never replaced; list index equals pager position, and
     * each view's tag is its BannerItem.
     */
    private List<View> bannerViews;

    /**
     * 构造 BannerAdapter
     *
     * @param items   items
     * @param context context
     */
    BannerAdapter(List<BannerItem> items, Context context) {
        bannerViews = createBannerViews(items, context);
    }

    @Override
    public int getCount() {
        return bannerViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the cached views themselves, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = bannerViews.get(position);
        // The tag was set in createBannerViews, so it is always the item this page was built from.
        final BannerItem bannerDoc = (BannerItem) view.getTag();

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new listener is set on every instantiation and replaces the one set before.
        view.setOnClickListener(new BannerClickListener(view, bannerDoc));

        return view;
    }

    /**
     * 点击逻辑
     *
     * @param view       view
     * @param bannerDoc  bannerDoc
     * @param clickedView the clicked view
     */
    static final void onBannerClicked(View view, BannerItem bannerDoc, View clickedView) {
        // The page view's context is used to start the web view, with the item's link and title.
        ActivityLauncher.openMoneyWebView(view.getContext(), bannerDoc.getLinkUrl(), bannerDoc.getTitle(), true);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in bannerViews and is added back by a later
        // instantiateItem.
        container.removeView(bannerViews.get(position));
    }

    /**
     * 选择不同的Page
     *
     * @param position 滑动到的位置
     */
    void selectPage(int position) {
        // Both neighbours' masks are shown and then the selected page's mask is hidden, with
        // indices wrapping. With 5 banners at position 0, the neighbours are (0+5-1)%5=4 and 1.
        // With one banner all three indices are 0, and the last call leaves that mask hidden.
        setMaskVisibility((position + bannerViews.size() - 1) % bannerViews.size(), View.VISIBLE);
        setMaskVisibility((position + 1) % bannerViews.size(), View.VISIBLE);
        setMaskVisibility(position, View.GONE);

        notifyDataSetChanged();
    }

    private void setMaskVisibility(int position, int visibility) {
        // Indices outside the list are ignored instead of throwing.
        if (position >= 0 && position < bannerViews.size()) {
            bannerViews.get(position).findViewById(R.id.information_banner_mask).setVisibility(visibility);
        }
    }

    /**
     * 构造Banner单页view
     */
    private List<View> createBannerViews(List<BannerItem> bannerDocList, Context context) {
        int screenWidth = DisplayUtil.getScreenWidth();
        // Integer arithmetic truncates: with a 1080 px screen, (1080-40)*150/335 = 156000/335 =
        // 465 px.
        int bannerHeight = (screenWidth - 40) * 150 / 335;
        // Padding scales with screen width against 375: if dpToPx(8) gives 24 on a 1080 px screen,
        // 1080*24/375 = 69 px.
        int bannerPadding = screenWidth * DisplayUtil.dpToPx(8) / 375;

        List<View> bannerViews = new ArrayList<>();

        for (BannerItem bannerDoc : bannerDocList) {
            // Inflated with no parent; instantiateItem supplies MATCH_PARENT layout params when
            // the view is added.
            View bannerItemView = LayoutInflater.from(context).inflate(R.layout.choice_banner_image, null);
            ImageView imageView = bannerItemView.findViewById(R.id.information_banner_image);
            ImageView mask = bannerItemView.findViewById(R.id.information_banner_mask);

            imageView.setPadding(bannerPadding, 0, bannerPadding, 0);
            mask.setPadding(bannerPadding, 0, bannerPadding, 0);

            ImageLoader.INSTANCE.load(bannerDoc.getImageUrl(), imageView);

            // Only the mask gets an explicit height.
            mask.getLayoutParams().height = bannerHeight;
            bannerItemView.setTag(bannerDoc);
            bannerViews.add(bannerItemView);
        }

        return bannerViews;
    }
}
