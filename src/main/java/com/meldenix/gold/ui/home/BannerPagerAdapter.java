/*
 * Builds one page view per banner up front and serves those same views to a ViewPager, so page
 * count and page order are fixed at construction. Each view carries its Banner as its tag, and
 * instantiateItem reads it back to pick a click handler: the red-packet or wealth listener, which
 * call back into this adapter, or a coupon event binding. selectPage keeps the current page
 * unmasked and masks its two wrap-around neighbours. setFragment must be called before a wealth
 * banner is clicked, since that click hands the stored fragment to the router.
 */
package com.meldenix.gold.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldenix.gold.R;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.core.JumpRouter;
import com.meldenix.gold.data.model.Banner;
import com.meldenix.gold.ui.main.MainActivity;
import com.meldenix.gold.ui.profile.rewards.CouponsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-顶部幻灯指示
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views in banner order, each holding its Banner as tag; getCount and every
     * position index refer to this list.
     */
    private List<View> bannerViews;

    /**
     * Also checked for MainActivity before red-packet clicks are bound, and cast to it when one
     * fires.
     */
    private Context context;

    /**
     * Null until setFragment is called; passed as is to the wealth jump.
     */
    private Fragment fragment;

    BannerPagerAdapter(List<Banner> banners, Context context) {
        this.context = context;
        bannerViews = createBannerViews(banners, context);
    }

    @Override
    public int getCount() {
        return bannerViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The same view instance is handed out on every instantiate for this position, and
        // destroyItem removes that same instance.
        View pager = bannerViews.get(position);
        Banner banner = (Banner) pager.getTag();
        view.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 限制红包点击回调
        if (("1".equals(banner.getUrlType())) && ("red-packet".equals(banner.getUrl()))) {
            // onRedPacketClick casts the context to MainActivity, so the listener is only set when
            // that cast holds; otherwise a red-packet page gets no click handler at all.
            if (context instanceof MainActivity) {
                pager.setOnClickListener(new RedPacketClickListener(this));
            }
            //理财广告banner
        } else if (banner != null && banner.getUrl() != null && banner.getUrl().contains("wealth/index.html")) {
            pager.setOnClickListener(new WealthClickListener(this));
        } else {
            //其他banner绑定活动点击
            CouponsHelper.INSTANCE.bindEventClick(banner, pager, HomeFragment.newsRequestCodeA);
        }
        // Returning the view itself is what lets isViewFromObject compare by identity.
        return pager;
    }

    final void onRedPacketClick(View v) {
        ((MainActivity) context).openRewards();
    }

    final void onWealthClick(View v) {
        JumpRouter.showMoneyTitleInfo(fragment, MainActivity.REQUEST_CODE_REWARDS);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Detaches the view from the container but keeps it in bannerViews for the next
        // instantiate.
        view.removeView(bannerViews.get(position));
    }

    /**
     * 暴露给外界坐标组装更换遮罩方法:0,1,2变
     *
     * @param position
     */
    void selectPage(int position) {
        // 遮罩
        int count = bannerViews.size();
        // 两边自动隐藏
        this.setMaskVisibility((position + count - 1) % count, View.VISIBLE);
        // Neighbours wrap around: with 3 banners at position 0, indexes (0+3-1)%3=2 and (0+1)%3=1
        // are masked and 0 is shown. The count must not be zero, or the modulo throws
        // ArithmeticException.
        this.setMaskVisibility((position + 1) % count, View.VISIBLE);
        // 显示 (last, so that a single banner, its own neighbour, stays unmasked)
        this.setMaskVisibility(position, View.GONE);
        // Notifies the pager that its data changed once the masks are updated.
        notifyDataSetChanged();
    }

    /**
     * 设置遮罩,0和1,2就是见不到
     *
     * @param index
     * @param visibility
     */
    private void setMaskVisibility(int index, int visibility) {
        // Out-of-range indexes are ignored rather than thrown.
        if (index < 0 || index >= bannerViews.size()) {
            return;
        }
        View v = bannerViews.get(index);
        View mask = v.findViewById(R.id.home_banner_mask);
        mask.setVisibility(visibility);
    }

    /**
     * 根据数据创建顶部滚动布局视图
     *
     * @param GoldBanners
     * @param context
     * @return
     */
    private List<View> createBannerViews(List<Banner> GoldBanners, Context context) {
        // 获得屏幕宽度
        int width = DisplayUtil.getScreenWidth();
        int height = DisplayUtil.getScreenHeight();
        // 为小尾数做补偿
        int residueHeight = height % 50;
        // Rounds the screen height down to a multiple of 50, then takes 6 percent: a 1920 px
        // screen gives residue 20 and 1900 * 6 / 100 = 114 px, which is applied to the mask height
        // only.
        int homeBannerHeight = (height - residueHeight) * 6 / 100;
        // 补一点边框距离，12dp左右
        int marginDp = 12;
        int margin = DisplayUtil.dpToPx(marginDp);
        LogUtil.error("homeBannerHeight:  " + homeBannerHeight + "  width:  " + width + "  height  " + height
                + "  margin:  " + margin);
        List<View> viewStack = new ArrayList<>();
        for (int i = 0; i < GoldBanners.size(); i++) {
            Banner banner = GoldBanners.get(i);
            // Inflated without a parent; instantiateItem attaches it later with match-parent
            // layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.home_scroll_banner_image, null);
            ImageView imageView = view.findViewById(R.id.home_banner_image);
            ImageView mask = view.findViewById(R.id.home_banner_mask);
            // 少边缘距离
            imageView.setPadding(margin, 0, margin, 0);
            // The margin is in pixels, converted from the 12dp value above.
            mask.setPadding(margin, 0, margin, 0);
            // 就设置遮罩的高度吧
            mask.getLayoutParams().height = homeBannerHeight;
            ImageLoader.INSTANCE.load(banner.getImageUrl(), imageView);
            // The tag is how instantiateItem recovers the Banner to choose its click binding.
            view.setTag(banner);
            viewStack.add(view);
        }
        return viewStack;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
