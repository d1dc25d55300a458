/*
 * Loads account data through the injected AccountPresenter model and turns each outcome into one
 * of the view's states. requestAccount passes this object to the model as the callback, and the
 * model answers through onSuccess or onError. The last usable result is cached in accountData so
 * reloadAccount can redraw without another request. Between attachView and detachView the
 * presenter is registered on EventBusHelper, so each login or logout event triggers a fresh
 * request. An account is shown only when it reports a margin account; otherwise the view is told
 * to showLoading.
 */
package com.meldenix.gold.ui.home.account;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.data.EventBusHelper;
import com.meldenix.gold.data.LogoutEvent;
import com.meldenix.gold.data.LoginEvent;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.AccountSummary;

import retrofit2.HttpException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAccountPresenter extends BasePresenter<AccountView> implements MvpView<AccountInfo> {

    private AccountInfo accountData;
    private AccountPresenter model;

    public HomeAccountPresenter(AccountPresenter model) {
        this.model = model;
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Registered only after the base class has stored the view, so an event that arrives at
        // once already finds a view to update.
        EventBusHelper.INSTANCE.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Must stay paired with the register call in attachView, or the bus would keep this
        // presenter alive and deliver events to it with no view.
        EventBusHelper.INSTANCE.unregister(this);
    }

    public void requestAccount() {
        model.loadAccount(this);
    }

    /**
     * Redraws from the cache without a network call, for example after the view flips its
     * hide-amounts flag. If nothing is cached yet, an empty account is built so showAccountState
     * always gets a non-null value.
     */
    public void reloadAccount() {
        if (accountData == null) {
            accountData = createEmptyAccount();
        }
        showAccountState(accountData);
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        if (isViewAttached()) {
            if (accountInfo != null) {
                // Missing summaries are replaced with empty AccountSummary objects so the views
                // can read any of the three without null checks.
                if (accountInfo.getRmbAccount() == null) {
                    accountInfo.setRmbAccount(new AccountSummary());
                }
                if (accountInfo.getUsdAccount() == null) {
                    accountInfo.setUsdAccount(new AccountSummary());
                }
                if (accountInfo.getUsdCash() == null) {
                    accountInfo.setUsdCash(new AccountSummary());
                }
                accountData = accountInfo;
                showAccountState(accountInfo);
            } else {
                showFallbackAccount();
            }
        }
    }

    private void showAccountState(AccountInfo accountInfo) {
        // A null account, or one without a margin account, goes to showLoading instead of
        // showAccount.
        if (accountInfo != null && accountInfo.isHasMarginAccount()) {
            getView().showAccount(accountInfo);
        } else {
            getView().showLoading();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (isViewAttached()) {
            // A 401 drops the cache, so a later reloadAccount builds an empty account rather than
            // redrawing the previous user's data.
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                accountData = null;
                getView().showLoading();
            } else {
                // any other error falls back to an empty account
                showFallbackAccount();
            }
        }
    }

    /**
     * Replaces the cache with an empty account but calls hideLoading, not showAccount, so the view
     * decides what, if anything, to change.
     */
    private void showFallbackAccount() {
        accountData = createEmptyAccount();
        getView().hideLoading();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the request and later view calls
     * start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent e) {
        requestAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent e) {
        requestAccount();
    }

    /**
     * Only the RMB and USD account summaries are filled in here.
     */
    private AccountInfo createEmptyAccount() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setRmbAccount(new AccountSummary());
        accountInfo.setUsdAccount(new AccountSummary());
        return accountInfo;
    }
}
