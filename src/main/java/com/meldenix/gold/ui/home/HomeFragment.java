/*
 * Builds the home screen: after Dagger injection and EventBus registration, it inflates a content
 * layout inside an error container, attaches the home, version and account presenters, and asks
 * them for data. The presenters answer through the HomeView callbacks, which fill the news list,
 * banner pager, analysis chart, system-message bar and loading, empty or error states. Shortcut
 * clicks either hand a triple of request codes to JumpRouter or switch MainActivity tabs. Plugin
 * quote fragments are added once per container, and EventBus events open novice-school pages or
 * push account info. onDestroyView detaches the presenters, unbinds the views and unregisters from
 * EventBus, and onCreateView registers again.
 */
package com.meldenix.gold.ui.home;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltara.plugin.information.ui.choice.fast.AutoScrollViewPager;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.common.datafetch.model.JumpToAnalysesEvent;
import com.meldenix.gold.common.datafetch.model.ListPosition;
import com.meldenix.gold.common.datafetch.model.TabItem;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.Globals;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.meldenix.gold.core.AccountThemeKt;
import com.meldenix.gold.core.JumpRouter;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.database.NormalMsgEntity;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.data.model.Banner;
import com.meldenix.gold.data.model.InfoHolder;
import com.meldenix.gold.data.model.InternalNews;
import com.meldenix.gold.data.model.MessageItem;
import com.meldenix.gold.data.model.NewsItem;
import com.meldenix.gold.data.model.SysConfig;
import com.meldenix.gold.data.model.VersionInfo;
import com.meldenix.gold.fragment.AppUpdateFragment;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.home.account.HomeAccountPresenter;
import com.meldenix.gold.ui.home.account.HomeAccountViewImplDimo;
import com.meldenix.gold.ui.home.analysis.AnalysisChartPresenter;
import com.meldenix.gold.ui.home.news.ItemNoImagesViewHolder;
import com.meldenix.gold.ui.home.news.ItemSingleImageViewHolder;
import com.meldenix.gold.ui.main.MainActivity;
import com.meldenix.gold.ui.message.MsgCenterActivity;
import com.meldenix.gold.ui.message.list.MsgDetailActivity;
import com.meldenix.gold.view.CMBLineChart;
import com.meldenix.gold.view.RedTipView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements HomeView {

    /**
     * Each field takes the next value from the shared request-code seed during static
     * initialisation, in declaration order, so every code in this class differs from the others.
     */
    private static final int tradeRequestCode = Globals.requestCodeSeed.incrementAndGet();
    private static final int holdPositionRequestCode = Globals.requestCodeSeed.incrementAndGet();
    private static final int myChoiceRequestCode = Globals.requestCodeSeed.incrementAndGet();
    private static final int exclusiveNewsRequestCode = Globals.requestCodeSeed.incrementAndGet();
    public static final int newsRequestCodeA = Globals.requestCodeSeed.incrementAndGet();
    public static final int fastNewsRequestCodeA = Globals.requestCodeSeed.incrementAndGet();

    /**
     * Second codes of the JumpRouter triples, drawn from the same seed after the first group.
     */
    private static final int exclusiveNewsRequestCodeB = Globals.requestCodeSeed.incrementAndGet();
    private static final int myChoiceRequestCodeB = Globals.requestCodeSeed.incrementAndGet();
    private static final int holdPositionRequestCodeB = Globals.requestCodeSeed.incrementAndGet();
    public static final int tradeRequestCodeB = Globals.requestCodeSeed.incrementAndGet();
    public static final int fastNewsRequestCodeB = Globals.requestCodeSeed.incrementAndGet();

    /**
     * Third codes of the triples; these are public so the aliases below and other classes can
     * compare against them.
     */
    public static final int exclusiveNewsRequestCodeC = Globals.requestCodeSeed.incrementAndGet();
    public static final int myChoiceRequestCodeC = Globals.requestCodeSeed.incrementAndGet();
    public static final int holdPositionRequestCodeC = Globals.requestCodeSeed.incrementAndGet();
    public static final int fastNewsRequestCodeC = Globals.requestCodeSeed.incrementAndGet();

    // JumpRouter reads the shortcuts' page codes under these names: the third code picks the
    // target page, and my trade's second code is the direct jump.
    public static final int REQUEST_BUY = fastNewsRequestCodeC;
    /**
     * These aliases hold the same int values as the C and B codes, so a result carrying
     * REQUEST_SELL is indistinguishable from one carrying exclusiveNewsRequestCodeC.
     */
    public static final int REQUEST_SELL = exclusiveNewsRequestCodeC;
    public static final int REQUEST_HOLDINGS = holdPositionRequestCodeC;
    public static final int REQUEST_QUOTES = myChoiceRequestCodeC;
    public static final int REQUEST_DIRECT_JUMP = tradeRequestCodeB;

    private Unbinder unbinder;

    /**
     * Created in initViews, so it is null between onCreate and onCreateView;
     * onSubscribeAccountInfoEvent checks for that.
     */
    private HomeAccountViewImplDimo accountView;
    /**
     * Holds the separately inflated content view and switches between loading, content, empty and
     * error displays.
     */
    private ErrorContainerLayout errorContainer;

    /**
     * These resolve inside the content layout only because initViews' caller puts that layout into
     * the error container before binding.
     */
    @BindView(R.id.home_banner_scroll_view) AutoScrollViewPager bannerScrollView;
    @BindView(R.id.forex_quote_container) ViewGroup forexQuoteContainer;
    @BindView(R.id.cmb_line_chart) CMBLineChart lineChart;
    @BindView(R.id.home_more_news_tips) DrawableTextView moreNewsTips;
    @BindView(R.id.home_more_news_jump_tips) DrawableTextView jumpTips;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.home_account) View homeAccount;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.home_news_container) LinearLayout newsContainer;
    @BindView(R.id.home_analysis_description) View homeAnalysisDescription;
    @BindView(R.id.line_chart_intro_mask) LinearLayout lineChartIntroMask;
    @BindView(R.id.scrollView) HomeScrollView homePageScrollView;
    @BindView(R.id.tv_system_message) TextView tvSystemMessage;
    @BindView(R.id.iv_close_system_message) ImageView ivCloseSystemMessage;
    @BindView(R.id.redtip) RedTipView redTipView;
    @BindView(R.id.include_systemMessage) View systemMessageView;

    /**
     * Filled by injectHomeFragment in onCreate, so they are ready before onCreateView uses the
     * presenters.
     */
    @Inject OpenPageBuilder dataHelper;
    @Inject HomePresenter homePresenter;
    @Inject HomeAccountPresenter accountPresenter;
    @Inject AppVersionPresenter newsPresenter;
    @Inject AppPreferences userPreferences;
    @Inject CMBPluginManager pluginManager;
    @Inject AnalyticsInitializer guideHelper;
    @Inject SysConfigUpdater schoolDataManager;

    /**
     * Set only by showQuotes when at least two points arrive; while null, clicks on the analysis
     * description do nothing.
     */
    private List<Analysis> analysisList;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onCreateView, which attaches and calls the injected
        // presenters.
        DaggerHomeComponent.builder()
                .appComponent(CMBGoldApplication.from(getContext()).getComponent())
                .build()
                .injectHomeFragment(this);
        // onDestroyView unregisters, so onCreateView registers again when the view is rebuilt; the
        // isRegistered check there avoids a double registration on first creation.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content layout is inflated with no parent, so its root gets layout params only when
        // the error container adopts it and later from setContentGravity.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        AccountThemeKt.applyTheme(view, false);
        View contentView = inflater.inflate(R.layout.fragment_home_content, null);
        errorContainer = (ErrorContainerLayout) view.findViewById(R.id.error_content);
        errorContainer.setContentView(contentView);
        // Binding happens after setContentView so the views inside the content layout can be found
        // from the outer root.
        unbinder = ButterKnife.bind(this, view);
        // Presenters are attached here before loadData and requestAccount below, so their first
        // callbacks already have a view to update.
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupScrollListener();
        homePresenter.loadData();
        accountPresenter.requestAccount();
        return view;
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // On every resume the unread count and app version are checked again, not only on first
        // creation.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        homePresenter.refreshUnreadCount();
        refreshNews();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again it reloads home and account data and re-adds any quote
        // fragment whose container is empty.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
            addTradeQuoteFragment();
        }
    }

    private void refreshData() {
        homePresenter.loadData();
        accountPresenter.requestAccount();
    }

    private void refreshNews() {
        newsPresenter.checkAppVersion();
    }

    private void initViews() {
        // The retry action of the error container is given to RefreshClickListener with this
        // fragment.
        errorContainer.setRefreshOnClickListener(new RefreshClickListener(this));
        homePresenter.attachView(this);
        newsPresenter.attachView(this);
        // The refresh lambda reads the accountView field when it runs, so it relies on the
        // callback not firing inside the constructor, before the assignment completes.
        accountView = new HomeAccountViewImplDimo(homeAccount,
                () -> accountView.refreshAccount(),
                userPreferences, this,
                false);
        // The account presenter talks to the account sub-view rather than to the fragment's
        // HomeView.
        accountPresenter.attachView(accountView);
        addTradeQuoteFragment();
    }

    /**
     * Reloads home and account data; the clicked view is not used.
     */
    final void onRefreshClick(View v) {
        refreshData();
    }

    @OnClick(R.id.accout_login_content_message)
    public void handleClickMessage(View v) {
        startActivity(new Intent(getContext(), MsgCenterActivity.class));
    }



    /**
     * Each container gets a plugin fragment only while it is empty, so calls from initViews and
     * onHiddenChanged do not stack copies; a null plugin fragment is skipped.
     * commitAllowingStateLoss lets the add go through after state has been saved, and any other
     * exception goes to ExceptionUtil instead of crashing.
     */
    private void addTradeQuoteFragment() {
        if (getChildFragmentManager().findFragmentById(R.id.trade_quote_container) == null) {
            Fragment tradeQuoteFragment = pluginManager.loadTradeQuoteInfoFragment();
            if (tradeQuoteFragment != null) {
                try {
                    getChildFragmentManager().beginTransaction().add(R.id.trade_quote_container, tradeQuoteFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }
        }
        if (getChildFragmentManager().findFragmentById(R.id.forex_quote_container) == null) {
            Fragment forexQuoteFragment = pluginManager.loadForexQuoteInfoFragment();
            if (forexQuoteFragment != null) {
                try {
                    getChildFragmentManager().beginTransaction().add(R.id.forex_quote_container, forexQuoteFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    ExceptionUtil.handleException(e);
                }
            }
        }
    }

    /**
     * Presenters are detached before unbinding, so a late callback does not reach views that are
     * about to be released.
     */
    @Override
    public void onDestroyView() {
        homePresenter.detachView();
        newsPresenter.detachView();
        accountPresenter.detachView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showPosition(InternalNews internalNews, int pos) {
        // Appends a no-image news row; pos 0 gets the top-margin treatment. Rows accumulate until
        // showLoading clears the container.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_news_no_image, newsContainer, false);
        ItemNoImagesViewHolder viewHolder = new ItemNoImagesViewHolder(itemView);
        viewHolder.bind(internalNews);
        viewHolder.applyTopMargin(pos == 0);
        newsContainer.addView(itemView);
    }

    @Override
    public void hidePosition(InternalNews internalNews, int pos) {
        // Same as showPosition but with the single-image row layout.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_news_single_image, newsContainer, false);
        ItemSingleImageViewHolder viewHolder = new ItemSingleImageViewHolder(itemView);
        viewHolder.bind(internalNews);
        viewHolder.applyTopMargin(pos == 0);
        newsContainer.addView(itemView);
    }

    @Override
    public void showNews(List<Banner> newsList) {
        setupBannerView(newsList);
    }

    @Override
    public void showQuotes(List<Analysis> analysises) {
        // Null, empty or one-point lists leave the chart and analysisList unchanged. A new chart
        // presenter is built on each accepted call.
        if (analysises != null && analysises.size() > 1) {
            this.analysisList = analysises;
            AnalysisChartPresenter lineChartPresenter = new AnalysisChartPresenter(lineChart, homeAnalysisDescription);
            lineChart.setVisibility(View.VISIBLE);
            lineChartPresenter.updateChart(analysises);
            if (!userPreferences.isHomeGuideShowed() && analysisList != null && analysisList.size() > 0) {
                // The guide is posted to the current thread's looper, and the flag, isAdded and
                // isHidden are checked again when it runs. The fragment may have been detached or
                // hidden in between. Marking it shown means it appears at most once.
                new Handler().post(() -> {
                    if (!userPreferences.isHomeGuideShowed() && isAdded() && !isHidden()) {
                        new HomeIntroView(getContext())
                                .setTargetView(lineChartIntroMask);
                        userPreferences.setHomeGuideShowed();
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        // Clearing the rows here makes the next showPosition or hidePosition calls rebuild the
        // list instead of appending to the old one.
        newsContainer.removeAllViews();
    }

    @Override
    public void showProgress(boolean connect) {
        // The flag maps straight to the red tip's visibility.
        redTipView.setTipVisible(connect);
    }

    @Override
    public void showAppVersion(VersionInfo versionInfo) {
        // Uses the activity's framework FragmentManager, not the support child manager, because
        // AppUpdateFragment is shown through android.app.FragmentManager.
        FragmentManager fm = getActivity().getFragmentManager();
        AppUpdateFragment appUpdateFragment = AppUpdateFragment.newInstance(versionInfo);
        appUpdateFragment.show(fm, "AppUpdateFragment");
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Like hideLoading, this only hides the progress bar; the error container state is not
        // changed.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only the first message is considered. It is shown unless its id, as a string, equals the id
     * stored when the user last closed the bar. With stored "42", message 42 stays hidden and
     * message 43 appears. Any exception is printed and leaves the bar as it was.
     */
    @Override
    public void showMarketItems(List<MessageItem> msgList) {
        try {
            if (null != msgList && msgList.size() > 0) {
                String messageId = userPreferences.getHomeSystemMessageId();
                MessageItem msgItem = msgList.get(0);
                NewsItem item = msgItem.getContent();
                if (!messageId.equals(String.valueOf(msgItem.getId()))) {
                    systemMessageView.setVisibility(View.VISIBLE);
                    tvSystemMessage.setText(item.getTitle());
                    // A TextView must be selected before a marquee ellipsis scrolls.
                    tvSystemMessage.setSelected(true);
                    ivCloseSystemMessage.setOnClickListener(new CloseSystemMessageClickListener(this, msgItem));
                    systemMessageView.setOnClickListener(new EventItemClickListener(this, item, msgItem));
                } else {
                    systemMessageView.setVisibility(View.GONE);
                }
            } else {
                systemMessageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Storing the id keeps this message hidden on later loads until a message with a different id
     * comes first.
     */
    final void onCloseSystemMessageClick(MessageItem msgItem, View v) {
        userPreferences.setHomeSystemMessageId(String.valueOf(msgItem.getId()));
        systemMessageView.setVisibility(View.GONE);
    }

    /**
     * Copies the news fields into a message entity, with the time parsed into epoch milliseconds,
     * and opens the detail screen under the notice type title.
     */
    final void onSystemMessageClick(NewsItem item, MessageItem msgItem, View v) {
        NormalMsgEntity msgEntity = new NormalMsgEntity();
        msgEntity.setAdditional(item.getText());
        msgEntity.setMsgId(msgItem.getId());
        msgEntity.setTime(DateUtil.parseDate(item.getTime()).getTime());
        msgEntity.setTitle(item.getTitle());
        msgEntity.setType(item.getType());
        msgEntity.setImageUrl(item.getImageUrl());
        MsgDetailActivity.Companion.start(getActivity(), getString(R.string.msg_type_notice), msgEntity);
    }


    /**
     * Works only after the chart has been filled; it tracks a click on the inner text view and
     * posts JumpToAnalysesEvent for another subscriber to handle.
     */
    @OnClick(R.id.home_analysis_description)
    void onClick() {
        if (analysisList != null) {
            View view = homeAnalysisDescription.findViewById(R.id.home_analysis_description_txt);
            guideHelper.trackClick(view);
            EventBus.getDefault().post(new JumpToAnalysesEvent());
        }
    }

    /**
     * The cast requires the hosting activity to be MainActivity; any other host throws
     * ClassCastException.
     */
    @OnClick(R.id.shape_calendar)
    void showCalender() {
        ((MainActivity) getActivity()).openCalendarTab();
    }

    /**
     * Hands JumpRouter the first, second and third holdings codes.
     */
    @OnClick(R.id.shape_myPosition)
    void showHoldPosition() {
        JumpRouter.jumpToTransfer(this,holdPositionRequestCode, holdPositionRequestCodeB, holdPositionRequestCodeC);
    }

    @OnClick(R.id.shape_instant_information)
    void showFastNews() {
        JumpRouter.jumpToTransfer(this, fastNewsRequestCodeA,fastNewsRequestCodeB,fastNewsRequestCodeC);
    }


    @OnClick(R.id.home_exclusive_news)
    void showExclusiveNews() {
        JumpRouter.jumpToTransfer(this,exclusiveNewsRequestCode,exclusiveNewsRequestCodeB, exclusiveNewsRequestCodeC);
    }

    @OnClick(R.id.shape_new_beginner_course)
    void showNewbieClass() {
        ((MainActivity) getActivity()).openTransactionTab();
    }

    @OnClick(R.id.shape_my_trade)
    void showTrade() {
        // Unlike the other shortcuts, this passes -1 in place of a third code.
        JumpRouter.jumpToTransfer(this,tradeRequestCode,tradeRequestCodeB, -1);
    }

    @OnClick(R.id.home_more_news)
    void showMoreNews() {
        ((MainActivity) getActivity()).openInformationTab();
    }

    @OnClick(R.id.home_more_market)
    void showMarketCenter(){
        // Posts a ListPosition with index 1 to any subscriber; nothing here handles it.
        EventBus.getDefault().post(new ListPosition(1));
    }

    @OnClick(R.id.shape_my_selfChoice)
    void showMyChoice(){
        JumpRouter.jumpToTransfer(this,myChoiceRequestCode,myChoiceRequestCodeB,myChoiceRequestCodeC);
    }

    /**
     * Loading drops gravity while content and empty states centre the content layout.
     */
    @Override
    public void showLoadingState() {
        errorContainer.showLoading();
        setContentGravity(Gravity.NO_GRAVITY);
    }

    @Override
    public void showContentState() {
        errorContainer.showContent();
        setContentGravity(Gravity.CENTER);
    }

    @Override
    public void showEmptyState() {
        errorContainer.showEmpty();
        setContentGravity(Gravity.CENTER);
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Errors are only displayed while the fragment is visible; when hidden, the container
        // keeps its previous state.
        if(!isHidden()){
            errorContainer.showError(errorCode);
        }
    }

    /**
     * Fresh FrameLayout params replace any earlier ones each call, so the content layout's parent
     * must be a FrameLayout.
     */
    private void setContentGravity(int gravity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = gravity;
        contentLayout.setLayoutParams(lp);
    }


    private void setupBannerView(final List<Banner> magazineList) {
        // An empty list returns before the adapter is set, leaving any previous banner in place.
        if (magazineList.size() == 0) return;
        int screenWidth = DisplayUtil.getScreenWidth();

        //指定BannerPagerAdapter
        final BannerPagerAdapter adapter = new BannerPagerAdapter(magazineList, getActivity());
        adapter.setFragment(this);

        // 指定高度，宽高比为 344:88，宽度先减去左右各 12 的 margin
        ViewGroup.LayoutParams params = bannerScrollView.getLayoutParams();
        // With a 1080px screen and dpToPx(12) at 36px: (1080 - 72) * 88 / 344 = 257px after
        // integer division.
        params.height = (screenWidth - DisplayUtil.dpToPx(12) * 2) * 88 / 344;
        bannerScrollView.setLayoutParams(params);

        // 页面间距按屏幕宽度换算，取负值
        bannerScrollView.setPageMargin(-screenWidth * DisplayUtil.dpToPx(7) / 400);

        // 预留所有不可见页面
        bannerScrollView.setOffscreenPageLimit(magazineList.size());

        //指定PageChangeListener
        bannerScrollView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                adapter.selectPage(i);
            }
        });
        bannerScrollView.startAutoScroll();

        // 当前页在列表中的位置
        int pos = bannerScrollView.getCurrentItem() % magazineList.size();

        bannerScrollView.setAdapter(adapter);
        // 手动触发刷新新增的selectPage()
        adapter.selectPage(pos);
        bannerScrollView.setCurrentItem(pos);
    }

    /**
     * Pulling down shows the "more news" tip and pulling up swaps it for the jump tip. Release at
     * the top hides both, and release at the bottom opens the information tab.
     */
    private void setupScrollListener() {
        homePageScrollView.setScrollViewListener(new HomeScrollView.ScrollViewListener() {
            @Override
            public void onReleaseTop() {
                moreNewsTips.setVisibility(View.GONE);
                jumpTips.setVisibility(View.GONE);
            }

            @Override
            public void onReleaseBottom() {
                ((MainActivity) getActivity()).openInformationTab();
            }

            @Override
            public void onPullUp() {
                moreNewsTips.setVisibility(View.GONE);
                jumpTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullDown() {
                moreNewsTips.setVisibility(View.VISIBLE);
                jumpTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread because it starts an activity. It walks a copy of the cached URL
     * list. Each URL containing the base page name gets it swapped for the tab type's page; for
     * "test", 180209-01.html becomes 180209-16.html. Other URLs pass through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoSchoolDetailEvent(TabItem tabItem) {
        SysConfig sysConfig = schoolDataManager.getCachedSysConfig();
        if (sysConfig != null) {
            ArrayList<String> newList = new ArrayList<>();
            ArrayList<String> spareList = new ArrayList(sysConfig.getNoviceSchoolUrl());
            for (int i = 0; i < spareList.size(); i++) {
                String applyUrl = spareList.get(i);
                if (spareList.get(i).contains("180209-01.html")) {
                    switch (tabItem.getType()) {
                        case "raiders":
                            applyUrl = spareList.get(i).replace("180209-01.html", "180209-02.html");
                            break;
                        case "test":
                            applyUrl = spareList.get(i).replace("180209-01.html", "180209-16.html");
                            break;
                        case "gold":
                            applyUrl = spareList.get(i).replace("180209-01.html", "180209-09.html");
                            break;
                        default:
                            // An unknown type is logged and the URL is kept as it was.
                            LogUtil.error("In an unexpected case, when redirect new bee class url");
                    }
                }
                newList.add(applyUrl);
            }
            CMBPluginManager.Companion.startCustomWebActivity(getActivity(), newList, tabItem.getTitle(), true);
        } else {
            // Without a cached config only the single base page is opened, with no type-specific
            // swap.
            CMBPluginManager.Companion.startCustomWebActivity(getActivity(),
                    "https://web.app.example/lecture/180209-01.html", tabItem.getTitle(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeAccountInfoEvent(InfoHolder holder) {
        // The accountView check covers events that arrive between registration in onCreate and
        // view creation.
        if (holder != null && holder.getInfo() != null && accountView != null) {
            accountView.showAccount(holder.getInfo());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Analytics hooks here and below run after the framework call, while onResume tracks
        // before calling super.
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
