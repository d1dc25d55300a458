package com.meldenix.gold.ui.profile;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the profile tab. It loads the signed-in user's account, picks the card state from
 * it, keeps the last account in preferences and shows the unread-message tip.
 */
public class ProfileFragmentPresenter extends BasePresenter<ProfileView> {

    private final ProfileRepository repository;
    private final CouponsRepository couponsRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AccountInfo accountInfo;

    MessageHelper dataRepository;
    EventBusHelper preferencesHelper;
    OpenPageBuilder eventBusManager;
    CMBPluginManager pluginManager;
    Gson gson;
    AppPreferences msgHelper;
    DataFetcher dataFetcher;
    SignInPreferences signInPreferences;

    public ProfileFragmentPresenter(ProfileRepository repository, CouponsRepository couponsRepository) {
        this.repository = repository;
        this.couponsRepository = couponsRepository;
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.clear();
    }

    /**
     * Shown until account data arrives: the logged-out card.
     */
    public void showEmptyState() {
        if (isViewAttached()) {
            getView().showLogoutState();
        }
    }

    /**
     * Called whenever the tab becomes visible: a logged-in user's account is reloaded, otherwise
     * the logged-out card is shown.
     */
    public void onLoginSuccess() {
        if (AccountHelper.isLoggedIn()) {
            loadAccountInfo();
        } else {
            accountInfo = null;
            showEmptyState();
        }
    }

    public void loadAccountInfo() {
        disposables.add(repository.loadAccount()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(this::showAccountState, this::showAccountError));
    }

    private void showAccountState(AccountInfo info) {
        accountInfo = info;
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        if (info.isHasMarginAccount()) {
            getView().showOpenAccount(info);
        } else {
            getView().showAccount(info);
        }
        getView().setHasReplies(Boolean.TRUE.equals(info.getHasUpdateReplies()));
        getView().hideLoading();
    }

    private void showAccountError(Throwable throwable) {
        ExceptionUtil.handleException(throwable);
        if (isViewAttached()) {
            getView().showError();
            getView().showUnknownAccount(accountInfo);
            getView().hideLoading();
        }
    }

    /**
     * Keeps the last loaded account, so the avatar can be shown from it later.
     */
    public void persistAccount() {
        if (accountInfo != null) {
            msgHelper.setProfileAccountInfo(gson.toJson(accountInfo));
        }
    }

    /**
     * Shows the tip while the signed-in user has unread messages.
     */
    public void refreshUnreadCount() {
        String userId = AccountHelper.getUserId();
        if (userId == null || "".equals(userId)) {
            userId = msgHelper.getProfileUserId();
        }
        if (userId != null && !"".equals(userId)) {
            disposables.add(dataRepository.getUnreadCount(userId)
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .subscribe(count -> {
                        if (isViewAttached()) {
                            getView().setMarginAccountFlag(count > 0);
                        }
                    }, ExceptionUtil::handleException));
        }
    }

    /**
     * Opens the settings page with the current account.
     */
    public void openAccount(FragmentActivity activity) {
        if (isViewAttached()) {
            String info = accountInfo != null ? gson.toJson(accountInfo) : msgHelper.getProfileAccountInfo();
            getView().showTalvivexAccount(info, activity);
        }
    }

    /**
     * Opens the account page of the trading container for a result.
     */
    public void startAccountActivity(FragmentActivity activity, int requestCode) {
        pluginManager.startTalvivexActivityForResult(activity, eventBusManager.getOpenAccountPage(), requestCode);
    }

    /**
     * True when no account name is stored, so the login button offers to sign up.
     */
    public boolean isSignedOut() {
        return !AccountHelper.hasAccountName();
    }
}
