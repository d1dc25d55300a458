/*
 * Connects HomeFragment's view fields and click handlers to a layout through Butter Knife. The
 * constructor looks up each required view by resource id, casting where a type is given, and
 * assigns it to the fragment. It also attaches debounced click listeners that call fragment
 * methods, and keeps the views that carry a listener in this object's own fields. unbind reverses
 * this: it nulls the fragment's fields, detaches every listener it attached and drops its target,
 * so it may run only once per binding.
 */
package com.meldenix.gold.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltara.plugin.information.ui.choice.fast.AutoScrollViewPager;
import com.meldenix.gold.R;
import com.meldenix.gold.view.CMBLineChart;
import com.meldenix.gold.view.RedTipView;

// 首页碎片视图绑定
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * unbind clears this to null, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Views that received a click listener are kept here so unbind can remove the listener. Apart
     * from the analysis description, the fragment holds no field for them.
     */
    private View analysisDescriptionView;
    private View messageView;
    private View calenderView;
    private View holdPositionView;
    private View tradeHistoryView;
    private View transferDepositView;
    private View newbieClassView;
    private View tradeView;
    private View moreNewsView;
    private View marketCenterView;
    private View myChoiceView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException naming the field when the id is absent
        // from the layout. A layout missing any of these views therefore fails here rather than
        // later.
        target.homeAccount = Utils.findRequiredView(source, R.id.home_account, "field 'homeAccount'");
        // The AsType variant also casts the view and reports a view of the wrong class with an
        // exception naming the field.
        target.newsContainer = Utils.findRequiredViewAsType(source, R.id.home_news_container, "field 'newsContainer'", LinearLayout.class);
        target.bannerScrollView = Utils.findRequiredViewAsType(source, R.id.home_banner_scroll_view, "field 'bannerScrollView'", AutoScrollViewPager.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.cmb_line_chart, "field 'lineChart'", CMBLineChart.class);
        target.lineChartIntroMask = Utils.findRequiredViewAsType(source, R.id.line_chart_intro_mask, "field 'lineChartIntroMask'", LinearLayout.class);

        View view;
        // This view both fills a fragment field and gets a click listener, which is why the
        // description names a field and a method.
        view = Utils.findRequiredView(source, R.id.home_analysis_description, "field 'homeAnalysisDescription' and method 'onClick'");
        target.homeAnalysisDescription = view;
        analysisDescriptionView = view;
        // Butter Knife's debouncing uses one flag across all such listeners. Further clicks are
        // ignored until a re-enable posted to the view runs, so a double tap does not run a
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClick takes no argument, unlike handleClickMessage, so the clicked view is not
                // forwarded.
                target.onClick();
            }
        });

        target.redTipView = Utils.findRequiredViewAsType(source, R.id.redtip, "field 'redTipView'", RedTipView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.forexQuoteContainer = Utils.findRequiredViewAsType(source, R.id.forex_quote_container, "field 'forexQuoteContainer'", ViewGroup.class);
        // Butter Knife checks this view against HomeScrollView, the overscroll-bouncing class in
        // this package.
        target.homePageScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'homePageScrollView'", HomeScrollView.class);
        target.moreNewsTips = Utils.findRequiredViewAsType(source, R.id.home_more_news_tips, "field 'moreNewsTips'", DrawableTextView.class);
        target.jumpTips = Utils.findRequiredViewAsType(source, R.id.home_more_news_jump_tips, "field 'jumpTips'", DrawableTextView.class);
        target.systemMessageView = Utils.findRequiredView(source, R.id.include_systemMessage, "field 'systemMessageView'");
        target.tvSystemMessage = Utils.findRequiredViewAsType(source, R.id.tv_system_message, "field 'tvSystemMessage'", TextView.class);
        target.ivCloseSystemMessage = Utils.findRequiredViewAsType(source, R.id.iv_close_system_message, "field 'ivCloseSystemMessage'", ImageView.class);

        // Views found only for a method have no fragment field; the only reference is kept in
        // messageView.
        view = Utils.findRequiredView(source, R.id.message, "method 'handleClickMessage'");
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickMessage(v);
            }
        });

        // Each shortcut below follows the same pattern: find the view, keep a reference for
        // unbind, and attach a debounced listener that calls one fragment method.
        view = Utils.findRequiredView(source, R.id.home_shortcut_calender, "method 'showCalender'");
        calenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCalender();
            }
        });

        view = Utils.findRequiredView(source, R.id.home_shortcut_hold_position, "method 'showHoldPosition'");
        holdPositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHoldPosition();
            }
        });

        // The id and the handler name differ here: the view with id home_trade_history calls
        // showFastNews.
        view = Utils.findRequiredView(source, R.id.home_trade_history, "method 'showFastNews'");
        tradeHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFastNews();
            }
        });

        // transfer_deposit is wired to showExclusiveNews.
        view = Utils.findRequiredView(source, R.id.transfer_deposit, "method 'showExclusiveNews'");
        transferDepositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showExclusiveNews();
            }
        });

        view = Utils.findRequiredView(source, R.id.home_shortcut_newbie_class, "method 'showNewbieClass'");
        newbieClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showNewbieClass();
            }
        });

        view = Utils.findRequiredView(source, R.id.home_shortcut_trade, "method 'showTrade'");
        tradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTrade();
            }
        });

        view = Utils.findRequiredView(source, R.id.home_more_news, "method 'showMoreNews'");
        moreNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMoreNews();
            }
        });

        view = Utils.findRequiredView(source, R.id.home_market_center, "method 'showMarketCenter'");
        marketCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMarketCenter();
            }
        });

        // valid_commissions is wired to showMyChoice.
        view = Utils.findRequiredView(source, R.id.valid_commissions, "method 'showMyChoice'");
        myChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMyChoice();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields lets the fragment outlive its view hierarchy without holding its
        // views.
        target.homeAccount = null;
        target.newsContainer = null;
        target.bannerScrollView = null;
        target.lineChart = null;
        target.lineChartIntroMask = null;
        target.homeAnalysisDescription = null;
        target.redTipView = null;
        target.progressBar = null;
        target.contentLayout = null;
        target.forexQuoteContainer = null;
        target.homePageScrollView = null;
        target.moreNewsTips = null;
        target.jumpTips = null;
        target.systemMessageView = null;
        target.tvSystemMessage = null;
        target.ivCloseSystemMessage = null;

        // Listeners are detached before the references are dropped, because each anonymous
        // listener holds the fragment through target.
        analysisDescriptionView.setOnClickListener(null);
        analysisDescriptionView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        calenderView.setOnClickListener(null);
        calenderView = null;
        holdPositionView.setOnClickListener(null);
        holdPositionView = null;
        tradeHistoryView.setOnClickListener(null);
        tradeHistoryView = null;
        transferDepositView.setOnClickListener(null);
        transferDepositView = null;
        newbieClassView.setOnClickListener(null);
        newbieClassView = null;
        tradeView.setOnClickListener(null);
        tradeView = null;
        moreNewsView.setOnClickListener(null);
        moreNewsView = null;
        marketCenterView.setOnClickListener(null);
        marketCenterView = null;
        myChoiceView.setOnClickListener(null);
        myChoiceView = null;

        // This is cleared last, so the null check at the top rejects any further unbind.
        this.target = null;
    }
}
