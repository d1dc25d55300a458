/*
 * Profile screen fragment. onCreateView inflates and themes the layout, binds views, injects the
 * presenter and helpers, and hands a ProfileViewImpl to the presenter, which first shows an empty
 * state. On resume, and when it is shown again after being hidden, it asks the presenter to
 * refresh the account; on pause it saves the account. Click handlers open message, help, feedback,
 * about, coupon and account screens, and route capability entries through JumpRouter with codes
 * drawn from a shared counter. Account info posted on EventBus while the view exists is pushed
 * into the view helper.
 */
package com.meldenix.gold.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.common.fragment.on_activity_for_result.ActivityResults;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.core.JumpRouter;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.core.AccountThemeKt;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.InfoHolder;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.developer.DeveloperOptionActivity;
import com.meldenix.gold.ui.message.MsgCenterActivity;
import com.meldenix.gold.ui.profile.about.AboutActivity;
import com.meldenix.gold.ui.profile.feedback.FeedbackActivity;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.meldenix.gold.ui.profile.rewards.CouponsHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.meldenix.gold.common.util.Globals.requestCodeSeed;

public class ProfileFragment extends Fragment {

    // Unique codes drawn from a shared counter, used as request codes and page keys.
    private static final int rewardsKey = requestCodeSeed.incrementAndGet();
    /**
     * Each value depends on class-initialization order and on other users of requestCodeSeed, so
     * the numbers are not fixed. Compare against these fields rather than literal numbers.
     */
    public static final int transferDepositKey = requestCodeSeed.incrementAndGet();
    public static final int validCommissionsKey = requestCodeSeed.incrementAndGet();
    private static final int holdPositionKey = requestCodeSeed.incrementAndGet();
    private static final int assetsKey = requestCodeSeed.incrementAndGet();
    private static final int assetDetailKey = requestCodeSeed.incrementAndGet();
    private static final int myCapabilityKey = requestCodeSeed.incrementAndGet();
    private static final int feedbackLoginRequest = requestCodeSeed.incrementAndGet();
    private static final int loginRequest = requestCodeSeed.incrementAndGet();
    private static final int accountRequest = requestCodeSeed.incrementAndGet();

    /**
     * Titles, pages and keys are passed as triples to JumpRouter.jumpToTransfer; the public ones
     * are also readable from other classes.
     */
    public static final int transferDepositTitle = requestCodeSeed.incrementAndGet();
    public static final int validCommissionsTitle = requestCodeSeed.incrementAndGet();
    public static final int holdPositionTitle = requestCodeSeed.incrementAndGet();
    public static final int assetDetailTitle = requestCodeSeed.incrementAndGet();
    public static final int myCapabilityTitle = requestCodeSeed.incrementAndGet();
    private static final int profileBannerKey = requestCodeSeed.incrementAndGet();

    private static final int couponKey = requestCodeSeed.incrementAndGet();

    public static final int holdPositionPage = requestCodeSeed.incrementAndGet();
    public static final int validCommissionsPage = requestCodeSeed.incrementAndGet();
    public static final int transferDepositPage = requestCodeSeed.incrementAndGet();
    private static final int assetDetailPage = requestCodeSeed.incrementAndGet();
    private static final int myCapabilityPage = requestCodeSeed.incrementAndGet();

    public static final int settingsKey = requestCodeSeed.incrementAndGet();

    /**
     * Created in onCreateView and not cleared in onDestroyView; the event subscriber skips updates
     * only while it is still null.
     */
    private ProfileViewImpl viewImpl;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Set by the component inject call in onCreateView before attachView uses it.
     */
    ProfileFragmentPresenter presenter;
    @BindView(R.id.profile_toolbar)
    Toolbar toolbar;
    @BindView(R.id.profile_coupon_layout)
    ConstraintLayout couponLayout;
    @BindView(R.id.iv_coupon_status)
    ImageView couponStatus;

    /**
     * Passed to ProfileViewImpl, so injection must finish before that view helper is built.
     */
    AppPreferences localStore;
    OpenPageBuilder settingsHelper;
    AnalyticsInitializer collectionHelper;
    CMBPluginManager pluginManager;
    CMBPluginManager secondaryPluginManager;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView, so it runs once per created
        // view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        AccountThemeKt.applyTheme(view, true);
        // Binding must precede setupToolbar and setupCouponLayout, which use the bound toolbar and
        // couponLayout.
        unbinder = ButterKnife.bind(this, view);
        ProfileComponentImpl.builder().setAppComponent(CMBGoldApplication.from(getContext()).getComponent()).build().injectProfileFragment(this);
        setupToolbar();
        setupCouponLayout();
        initShortcuts(view);
        viewImpl = new ProfileViewImpl(view, this, localStore);
        presenter.attachView(viewImpl);
        // Starts from the empty state; account data arrives later through onResume,
        // onHiddenChanged or the EventBus subscriber.
        presenter.showEmptyState();

        return view;
    }

    private void initShortcuts(View view) {
        // This shortcut is wired with a listener object built from this fragment instead of an
        // @OnClick binding.
        view.findViewById(R.id.profile_shortcuts_contract_manage).setOnClickListener(new AssetDetailClickListener(this));
    }

    /**
     * Opens the asset-detail transfer page with its own key, page and title codes.
     */
    final void onAssetDetailClicked(View view) {
        navigateToAssetDetail();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        // The unread count refreshes on every resume. The account refresh runs only when the
        // fragment is not hidden, because a hidden fragment is refreshed by onHiddenChanged once
        // it becomes visible.
        presenter.refreshUnreadCount();

        if (!isHidden()) {
            presenter.onLoginSuccess();
        }
        // On each resume, the coupon red dot is shown when the helper reports true and hidden
        // otherwise.
        CouponsHelper.INSTANCE.showCouponRedDot(exists -> {
            if (exists) {
                couponStatus.setVisibility(View.VISIBLE);
            } else {
                couponStatus.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.persistAccount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView and onViewCreated: it clears bound views, detaches the presenter and
        // unregisters from EventBus.
        unbinder.unbind();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        // Only the switch to visible refreshes the account; hiding does nothing beyond the super
        // call.
        if (!hidden) {
            presenter.onLoginSuccess();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_me, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both operands are the same literal, so this check always passes and the developer-option
        // item is removed each time the menu is prepared.
        if ("release".equals("release")) {
            menu.removeItem(R.id.action_developer_option);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        if (item.getItemId() == R.id.action_developer_option) {
            Intent intent = new Intent(getContext(), DeveloperOptionActivity.class);
            getContext().startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.profile_message_layout)
    public void handleClickMessage(View view) {
        startActivity(new Intent(getContext(), MsgCenterActivity.class));
    }

    @OnClick(R.id.profile_shortcuts_QA)
    void question(View view) {
        startActivity(new Intent(getActivity(), QuestionActivity.class));
    }

    @OnClick(R.id.lbl_profile_feedback)
    void feedback(View view) {
        // When logged out, it starts login for a result under feedbackLoginRequest. On any result
        // it re-checks login and re-enters with a null view, so feedback opens only if login
        // succeeded and no further prompt follows.
        if (AccountHelper.isLoggedIn()) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else {
            ActivityResults.startForResult(this, AccountHelper.createLoginIntent(getActivity()), feedbackLoginRequest).subscribe(result -> {
                if (AccountHelper.isLoggedIn()) {
                    feedback(null);
                }
            });
        }
    }

    @OnClick(R.id.profile_shortcuts_qdaj_land)
    void openAboutUs(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.op_settings)
    void setting(View view) {
        // Same action as onSettingsClicked: the presenter opens the account flow from the host
        // activity.
        presenter.openAccount(getActivity());
    }

    @OnClick(R.id.tvLogin)
    void login(View view) {
        LogUtil.info("ProfileFragment user click login btn");
        // Any exception from showing login goes to ExceptionUtil instead of escaping the click
        // handler.
        try {
            AccountHelper.showLogin(getActivity());
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @OnClick(R.id.capability_mine)
    void openMyCapability(View view) {
        navigateToMyCapability();
    }

    private void navigateToMyCapability() {
        // Each capability entry passes its own key, page and title triple to
        // JumpRouter.jumpToTransfer.
        JumpRouter.jumpToTransfer(this, myCapabilityKey, myCapabilityPage, myCapabilityTitle);
    }

    private void navigateToAssetDetail() {
        JumpRouter.jumpToTransfer(this, assetDetailKey, assetDetailPage, assetDetailTitle);
    }

    @OnClick(R.id.capability_hold_position)
    void openHoldPosition(View view) {
        navigateToHoldPosition();
    }

    private void navigateToHoldPosition() {
        JumpRouter.jumpToTransfer(this, holdPositionKey, holdPositionPage, holdPositionTitle);
    }

    @OnClick(R.id.capability_vaild_commission)
    void openValidCommissions(View view) {
        navigateToValidCommissions();
    }

    private void navigateToValidCommissions() {
        JumpRouter.jumpToTransfer(this, validCommissionsKey, validCommissionsPage, validCommissionsTitle);
    }

    @OnClick(R.id.capability_transfer_deposit)
    void openTransferDeposit(View view) {
        navigateToTransferDeposit();
    }

    private void navigateToTransferDeposit() {
        JumpRouter.jumpToTransfer(this, transferDepositKey, transferDepositPage, transferDepositTitle);
    }

    void onSettingsClicked(View view) {
        presenter.openAccount(getActivity());
    }

    @OnClick(R.id.lbl_profile_account)
    void openAccount(View view) {
        // With a bound account, it opens the account screen for a result under accountRequest.
        // Otherwise it starts login through the activity with the literal code 2000, which is not
        // taken from requestCodeSeed.
        if (AccountHelper.getBindStatus()) {
            presenter.startAccountActivity(getActivity(), accountRequest);
        } else {
            AccountHelper.showLoginForResult(getActivity(), 2000);
        }
    }

    private void setupToolbar() {
        // Enables this fragment's options-menu callbacks. The cast requires an AppCompatActivity
        // host, and the action bar title is hidden.
        setHasOptionsMenu(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupCouponLayout() {
        couponLayout.setOnClickListener(new CouponClickListener(this));
    }

    final void onCouponClicked(View view) {
        // Passes the red-dot view along with couponKey to JumpRouter.openCoupons.
        JumpRouter.openCoupons(this, couponKey, couponStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeAccountInfoEvent(InfoHolder infoHolder) {
        // Ignores empty events and those arriving before onCreateView has built viewImpl; the
        // subscribe annotation makes delivery run on the main thread.
        if (infoHolder == null || infoHolder.getInfo() == null || viewImpl == null) {
            return;
        }
        viewImpl.updateHomeAccount(infoHolder.getInfo());
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds only an analytics report of the visibility hint after the super call.
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
