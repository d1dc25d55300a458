/*
 * Hosts the app's four bottom-navigation tabs, keeping one fragment per tab tag in a single
 * container and switching between them by hiding and showing. Navigation taps go to the presenter,
 * which calls back into the navigateTo methods. Those call switchTab, which builds a missing
 * fragment lazily from the factory map. EventBus subscriptions turn events from other screens into
 * tab selections, refresh events, installs and alerts. Injection in onCreate must come before
 * setupViews, and registrations are paired across the lifecycle: EventBus in onCreate/onDestroy,
 * the preference listener and page tracker in onResume/onPause, and the preload service in
 * onStart/onStop.
 */
package com.meldenix.gold.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.AccountCardListHelper;
import com.meltara.plugin.signin.model.SignInPayload;
import com.meltara.plugin.signin.model.StringPair;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.common.datafetch.model.ClearUserMessageCenterEvent;
import com.meldenix.gold.common.datafetch.model.DownloadConfig;
import com.meldenix.gold.common.datafetch.model.DownloadInfo;
import com.meldenix.gold.common.datafetch.model.FragmentInfo;
import com.meldenix.gold.common.datafetch.model.InformationRefreshEvent;
import com.meldenix.gold.common.datafetch.model.JumpToAnalysesEvent;
import com.meldenix.gold.common.datafetch.model.ListPosition;
import com.meldenix.gold.common.datafetch.model.MyTradeRefreshEvent;
import com.meldenix.gold.common.datafetch.model.NewsRefreshEvent;
import com.meldenix.gold.common.datafetch.model.TransactionRefreshEvent;
import com.meldenix.gold.common.fragment.BlankFragment;
import com.meldenix.gold.common.util.Globals;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.PermissionHelper;
import com.meldenix.gold.common.view.DragRelativeLayout;
import com.meldenix.gold.core.BackPressHandler;
import com.meldenix.gold.core.FragmentFactoryRegistry;
import com.meldenix.gold.core.PageTracker;
import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.data.EventBusHelper;
import com.meldenix.gold.data.UpdateEvent;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.fragment.ApkDownloadHelper;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.ipc.InformationBroadcaster;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;
import com.meldenix.gold.push.PushSettingsHelper;
import com.meldenix.gold.signaturevalidate.EventMessage;
import com.meldenix.gold.signaturevalidate.InvalidSignatureAlertActivity;
import com.meldenix.gold.ui.home.HomeFragment;
import com.meldenix.gold.ui.profile.ProfileFragment;
import com.meldenix.gold.ui.profile.RecommendRedPacketDialog;
import com.meldenix.gold.ui.profile.rewards.CouponsHelper;
import com.meldenix.gold.ui.profile.rewards.PacketShareActivity;
import com.meldenix.gold.view.CMBBottomNavigationView;
import com.meldenix.gold.web.PreloadWebService;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * Acts as the presenter's MainView, and as a SharedPreferences listener that is registered only
 * between onResume and onPause.
 */
public class MainActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, MainView {

    /**
     * Each code takes the next value from the shared Globals.requestCodeSeed counter once, at
     * class initialisation, so the three codes differ from each other and from other codes drawn
     * from that seed.
     */
    private static final int REQUEST_CODE_LOGIN = Globals.requestCodeSeed.incrementAndGet();
    private static final int REQUEST_CODE_PACKET_SHARE = Globals.requestCodeSeed.incrementAndGet();
    public static final int REQUEST_CODE_REWARDS = Globals.requestCodeSeed.incrementAndGet();

    /**
     * These fields are filled by MainActivityComponent.inject in onCreate and are null before that
     * call.
     */
    MainPresenter presenter;
    CMBPluginManager pluginManager;
    InformationBroadcaster ipcManager;
    AppPreferences localDataManager;
    AnalyticsInitializer titleUpdater;
    PushManager pushManager;
    SysConfigUpdater lifecycleHelper;
    BackPressHandler backPressHandler;

    private SignInPreferences loginStatusObserver;
    private RecommendRedPacketDialog profileRewards;
    /**
     * Starts empty so that the first switchTab call, with "tag_home" from setupViews, never
     * matches and is never skipped.
     */
    private String currentTag = "";
    /**
     * Maps a tab tag to the factory that builds its fragment. It is filled by
     * registerFragmentFactories, and switchTab uses BlankFragment for a tag with no entry.
     */
    private Map<String, FragmentFactoryRegistry.FragmentFactory> fragmentFactories = com.common.collect.Maps.newHashMap();

    @BindView(R.id.navigation)
    CMBBottomNavigationView navigation;
    @BindView(R.id.redPacket)
    DragRelativeLayout redPacket;
    @BindView(R.id.iv_profile_tab)
    ImageView ivProfileTab;
    @BindView(R.id.ll_profile_tab)
    LinearLayout llProfileTab;



    //资讯栏目位置
    private int informationPosition = 0;
    /**
     * Read only when the transaction factory runs and copied into the new fragment's
     * "page_position" argument. ListPosition events set it to 1, and nothing here sets it back.
     */
    private int transactionPosition = 0;
    /**
     * Stays null until openCalendarTab or onJumpToAnalysesEvent sets it. It reaches the
     * information fragment as "key_type" only if that fragment is created afterwards.
     */
    private String informationKeyType;
    private PageTracker pageTracker;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedState) {
        // Passing an emptied bundle to super.onCreate means the fragment manager restores no
        // earlier fragments, so every tab is rebuilt through switchTab.
        if (savedState != null) {
            savedState.clear();
        }
        super.onCreate(savedState);
        // Injection must run first, because attachView, setupViews and onStart all use injected
        // fields.
        MainActivityComponent.builder()
                .setAppComponent(CMBGoldApplication.from(this).getComponent())
                .build().inject(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // From Lollipop on, the layout is drawn under a fully transparent status bar. On older
        // versions, which this method's KITKAT requirement allows, the translucent-status window
        // flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE; //设置状态栏背景全透明的代码
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            getWindow().setAttributes(attributes);
        }
        loginStatusObserver = SignInApplication.getInstance(this).getAppComponent().getSignInPreferences();
        // The view is attached before setupViews, because setupViews calls
        // presenter.validateSignature and reads presenter.couponApiService.
        presenter.attachView(this);
        backPressHandler = new BackPressHandler(getApplicationContext());

        setupViews();
        // Registered after setupViews, so no subscribed event can reach the activity before the
        // views and factories exist. It is unregistered in onDestroy.
        EventBusHelper.INSTANCE.register(this);
        PermissionHelper.INSTANCE.requestStoragePermissions(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the system config is fetched again each time.
        // The preload service is stopped again in onStop.
        lifecycleHelper.fetchSysConfig();
        PreloadWebService.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreloadWebService.stop(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is handled only when BackPressHandler allows it. Any exception thrown by the
            // check or by the default back handling is logged and swallowed.
            if (backPressHandler.canGoBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            LogUtil.debug("In exception case: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        EventBusHelper.INSTANCE.unregister(this);
        lifecycleHelper.dispose();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateEvent message) {
        // Any UpdateEvent just selects the transaction tab in the bottom navigation.
        selectTransactionItem();
    }

    /*
    * 更新列表请求
    * /1:表示我的交易,其他表示新闻资讯
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeEvent(ListPosition listPosition) {
        // The transaction tab is selected for every position. Position 1 then refreshes the trade
        // list, and any other position posts a news refresh instead.
        selectTransactionItem();
        if (listPosition.getPosition() == 1) {
            //my trade
            if (transactionPosition != 1) {
                transactionPosition = 1;
                // The first switch to position 1 delays the refresh by 500 ms, giving a fragment
                // that was just added by an asynchronous commit time to attach. Later events post
                // at once because transactionPosition is already 1.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new MyTradeRefreshEvent()), 500);
            } else {
                EventBus.getDefault().post(new MyTradeRefreshEvent());
            }
        } else {
            //news
            EventBus.getDefault().post(new NewsRefreshEvent());
        }
    }

    /*
    * 跳转到行情分析
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToAnalysesEvent(JumpToAnalysesEvent message) {
        // Position 5 and the "analysis" key only reach a newly created information fragment. The
        // broadcast carries the request to one that already exists.
        informationPosition = 5;
        informationKeyType = "analysis";
        navigation.setSelectedItemId(navigation.getMenu().findItem(R.id.navigation_information).getItemId());
        ipcManager.sendAnalysisBroadcast();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login branch tests only the request code, not the result code, and then opens
        // rewards if the user is now logged in.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (AccountHelper.isLoggedIn()) {
                openRewards();
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_PACKET_SHARE) {
            // A cancelled packet-share result opens PacketShareActivity only when the presenter
            // accepts the returned intent.
            if (presenter.handleIntent(data)) {
                startActivity(new Intent(this, PacketShareActivity.class));
            }
        } else if(requestCode == 5000){
            // Request code 5000 is routed to ApkDownloadHelper.installIfAllowed. Every other code
            // is dispatched to the fragments through FragmentFactoryRegistry.
            ApkDownloadHelper.installIfAllowed(this);
        }else {
            FragmentFactoryRegistry.dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
        }
    }

    private void setupViews() {
        presenter.validateSignature();
        // Factories must be registered before navigateToTrade, or the first switchTab would find
        // no "tag_home" factory and show a BlankFragment.
        registerFragmentFactories();
        navigateToTrade();
        // The listener is set after the initial home tab is shown, so showing it does not pass
        // through handleNavigationItem.
        navigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));
        if (localDataManager.isFirstOpen()) {
            handleFirstLaunch();
        }
        AccountCardListHelper.Companion.checkOpenAccountCardList();
        redPacket.setOnClickListener(new RedPacketClickListener(this));
        CouponsHelper.INSTANCE.refreshCouponStatus(presenter.couponApiService, getContext(),
                profileRewards);
        // Created here so that onResume, which always follows onCreate, can start the tracker.
        pageTracker = new PageTracker();
    }

    /**
     * The menu order (0 to 3) selects both the overlay and the presenter's target. Only order 3
     * may show the profile overlay, and then only when logged in. Returning true lets the
     * navigation view mark the item as selected.
     */
    final boolean handleNavigationItem(MenuItem menuItem) {
        //获取order 0，1，2，3
        if (menuItem.getOrder() == 3) {
            updateProfileTabVisibility();
        } else {
            llProfileTab.setVisibility(View.GONE);
        }
        presenter.navigate(menuItem.getOrder());
        return true;
    }

    final void onRedPacketClick(View view) {
        openRewards();
    }

    /** {@inheritDoc} */
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        // Login intents, including those started by fragments through this activity, are
        // redirected to AccountHelper with the same request code, so onActivityResult still
        // receives REQUEST_CODE_LOGIN.
        if (AccountHelper.isLoginActivityIntent(intent)) {
            AccountHelper.showLoginForResult(this, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void navigateToTrade() {
        switchTab("tag_home");
    }

    /** {@inheritDoc} */
    @Override
    public void navigateToMarket() {
        switchTab("tag_information");
        // The refresh event is posted even when the information tab was already current and
        // switchTab did nothing.
        EventBus.getDefault().post(new InformationRefreshEvent());
    }


    /** {@inheritDoc} */
    @Override
    public void navigateToActivity() {
        switchTab("tag_transaction");
        // As with the market tab, the transaction refresh is posted whether or not the tab
        // actually changed.
        EventBus.getDefault().post(new TransactionRefreshEvent());
    }

    /** {@inheritDoc} */
    @Override
    public void navigateToNotice() {
        switchTab("tag_profile");
    }

    /** {@inheritDoc} */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Does nothing when newTag is already current. Otherwise it hides the current fragment and
     * reuses a stored fragment for newTag, unless that fragment is a BlankFragment placeholder. In
     * that case the factory is tried again. For example, if the plugin returns null the first time
     * information is opened, a BlankFragment is added under "tag_information", and the next switch
     * to that tag calls the factory again.
     */
    private void switchTab(String newTag) {
        if (!currentTag.equals(newTag)) {
            final FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();

            final Fragment currentFragment =
                    getSupportFragmentManager().findFragmentByTag(currentTag);

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            final Fragment newFragment =
                    getSupportFragmentManager().findFragmentByTag(newTag);

            if (newFragment != null && !(newFragment instanceof BlankFragment)) {
                transaction.show(newFragment);
                updateTitle(newFragment, newTag);
            } else {
                FragmentFactoryRegistry.FragmentFactory factory =
                        fragmentFactories.get(newTag);
                Fragment fragment = factory != null ? factory.create() : null;
                if (fragment == null) {
                    fragment = BlankFragment.newInstance();
                }
                transaction.add(R.id.content_frame_layout, fragment, newTag);
                updateTitle(fragment, newTag);
            }
            // Allowing state loss keeps a switch started after onSaveInstanceState, for example
            // from an EventBus event, from throwing. currentTag is updated only after the commit
            // is queued.
            transaction.commitAllowingStateLoss();
            currentTag = newTag;

            // The red packet shows only on the profile tab, and even there only after
            // refreshRedPacket finds the activity not expired.
            if ("tag_profile".equals(currentTag)) {
                refreshRedPacket();
            } else {
                redPacket.setVisibility(View.GONE);
            }
            // Posted once for each real switch, never for the no-op case.
            postTabChangeEvent(newTag);
        }
    }
    private void postTabChangeEvent(String fragmentTag) {
        EventBus.getDefault().post(new FragmentInfo(fragmentTag));
    }

    private void updateTitle(Fragment fragment, String tag) {
        String title = "";
        // An unknown tag leaves the title empty, but trackScreen is still called.
        switch (tag) {
            case "tag_home":
                title = getString(R.string.navigation_home);
                break;
            case "tag_information":
                title = getString(R.string.navigation_news);
                break;
            case "tag_transaction":
                title = getString(R.string.navigation_transaction);
                break;
            case "tag_profile":
                title = getString(R.string.navigation_my);
                break;
            default:
                break;
        }
        titleUpdater.trackScreen(fragment, title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is active only while resumed, so preference changes show the coupon popup
        // only in the foreground. onPause removes it again.
        loginStatusObserver.registerListener(this);
        refreshRedPacket();
        //进入资讯和我的交易tab页面，刷新数据
        if ("tag_transaction".equals(currentTag)) {
            EventBus.getDefault().post(new TransactionRefreshEvent());
        } else if ("tag_information".equals(currentTag)) {
            EventBus.getDefault().post(new InformationRefreshEvent());
        }
        pageTracker.start();
    }

    @Override
    protected void onPause() {
        loginStatusObserver.unregisterListener(this);
        super.onPause();
        pageTracker.stop();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // The changed key is ignored, so every preference change in the observed store shows the
        // popup.
        CouponsHelper.INSTANCE.showCouponsPopup(this);
    }

    public void openCalendarTab() {
        // Position 4 and the "calendar" key are used only if the information fragment is created
        // by this switch. The broadcast tells an existing fragment.
        informationPosition = 4;
        informationKeyType = "calendar";
        navigation.setSelectedItemId(navigation.getMenu().findItem(R.id.navigation_information).getItemId());
        ipcManager.sendCalendarBroadcast();
    }

    public void openInformationTab() {
        // Unlike the calendar and analysis paths, this leaves informationKeyType at whatever value
        // it last had.
        informationPosition = 3;
        navigation.setSelectedItemId(navigation.getMenu().findItem(R.id.navigation_information).getItemId());
        ipcManager.sendNewsBroadcast();
    }

    public void openTransactionTab() {
        // Selects the information tab, not the transaction tab, at position 6, and sends the
        // school broadcast.
        informationPosition = 6;
        navigation.setSelectedItemId(navigation.getMenu().findItem(R.id.navigation_information).getItemId());
        ipcManager.sendSchoolBroadcast();
    }

    public void selectTransactionItem() {
        navigation.setSelectedItemId(navigation.getMenu().findItem(R.id.navigation_transaction).getItemId());
    }

    //TABS START
    private void registerFragmentFactories() {
        fragmentFactories.put("tag_home", HomeFragment::newInstance);
        // The plugin may return null. Then no arguments are set, and switchTab puts a
        // BlankFragment in its place. Arguments are captured only at creation, from the current
        // field values.
        fragmentFactories.put("tag_information", () -> {
            Fragment fragment = pluginManager.loadInformationHomeFragment();
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("key_type", informationKeyType);
                bundle.putInt("page_position", informationPosition);
                fragment.setArguments(bundle);
            }
            return fragment;
        });
        fragmentFactories.put("tag_transaction", () -> {
            Fragment fragment = pluginManager.loadTransactionHomeFragment();
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("page_position", transactionPosition);
                fragment.setArguments(bundle);
            }
            return fragment;
        });
        fragmentFactories.put("tag_profile", ProfileFragment::newInstance);
    }
    //TABS END

    private void handleFirstLaunch() {
        LogUtil.info("Main activity doOnFirstEnterApp");
        // On first launch, the notification guide appears only when notifications are disabled.
        if (!pushManager.isNotificationEnabled()) {
            PushSettingsHelper.instance.showNotificationGuide(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The helper sees the result before the default handling, which forwards it to the
        // fragments.
        PermissionHelper.INSTANCE.onPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallAppEvent(DownloadInfo model) {
        // Installs from the same fixed path that the DownloadConfig handler installs from when its
        // download completes.
        ApkDownloadHelper.installApk(MainActivity.this, "/storage/emulated/0/Download/cmbGold.apk");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallAppEvent(DownloadConfig model) {
        // Progress and errors are ignored. Only a completed download leads to an install.
        ApkDownloadHelper.download(model.getDownloadurl(),new ApkDownloadHelper.DownloadCallback(){
            @Override
            public void onProgress(DownloadStatus progress) {

            }
            @Override
            public void onComplete() {
                ApkDownloadHelper.installApk(MainActivity.this, "/storage/emulated/0/Download/cmbGold.apk");
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidSignature(EventMessage eventMessage) {

        // The two types are checked separately. An invalid signature opens the alert with the
        // event content as "message", and "exit" finishes this activity.
        if(eventMessage.getType().equals("INVALID_SIGNATURE")){
            Intent intent = new Intent(MainActivity.this, InvalidSignatureAlertActivity.class);
            intent.putExtra("message", eventMessage.getContent());
            startActivity(intent);
        }
        if(eventMessage.getType().equals("exit")){
            this.finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOpenAccountCardList(SignInPayload event) {
        AccountCardListHelper.Companion.isOpenAccountCardList();
    }

    private void updateProfileTabVisibility() {
        if (AccountHelper.isLoggedIn()) {
            llProfileTab.setVisibility(View.VISIBLE);
        } else {
            llProfileTab.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfileTab(StringPair event) {
        if (currentTag == "tag_profile") {
            updateProfileTabVisibility();
        } else {
            llProfileTab.setVisibility(View.GONE);
        }
        // A null or empty first value shows the default user picture. Otherwise the image is
        // cleared before ImageLoader loads, so the old picture does not stay while it loads.
        if (event.getFirst() == null || "".equals(event.getFirst())) {
            ivProfileTab.setImageResource(R.drawable.profile_user_picture);
        } else {
            ivProfileTab.setImageResource(0);
            ImageLoader.INSTANCE.displayImage(event.getFirst(), event.getSecond(), ivProfileTab, R.drawable.navigation_profile_selected);
        }
    }

    public void openRewards() {
        // Passes REQUEST_CODE_LOGIN, so a login started from here comes back to onActivityResult,
        // which reopens rewards if the user is logged in.
        CouponsHelper.INSTANCE.openRedPacket(this, REQUEST_CODE_LOGIN);
    }

    private void refreshRedPacket() {
        // currentTag is read when the callback runs, not when the check starts. A tab switch made
        // during the check is therefore respected, and an expired activity always hides the
        // packet.
        CouponsHelper.INSTANCE.checkActivityExpired(
                presenter.couponApiService, expired -> {
                    if (expired) {
                        redPacket.setVisibility(View.GONE);
                    } else {
                        if ("tag_profile".equals(currentTag)) {
                            redPacket.setVisibility(View.VISIBLE);
                        } else {
                            redPacket.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * ASYNC mode runs this on a background thread, which keeps the table clearing off the main
     * thread. Failures are printed and not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onClearUserMessageCenterEvent(ClearUserMessageCenterEvent message) {
        try {
            CMBGoldApplication.get().getComponent().getDatabase().getMsgDb().clearAllTables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
