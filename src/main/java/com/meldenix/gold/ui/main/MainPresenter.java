/*
 * Runs the main screen: it maps tab indices to view navigation, refreshes the open-account flag
 * after a login result, and reports the app's signing key fingerprints to a validation service.
 * The constructor pulls DataFetcher, sign-in preferences and local storage from the application
 * components. The three API fields are assigned afterwards by MainPresenterInjector, so
 * queryAccountInfo and validateSignature can only work once MainPresenterFactory.createPresenter
 * has finished. Network calls are composed with RxSchedulers helpers, and their results only
 * change DataFetcher flags or write to the log.
 */
package com.meldenix.gold.ui.main;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.ProfileApi;
import com.meldenix.gold.data.api.CouponApi;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.SignatureInfo;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.signaturevalidate.SignatureApi;
import com.meldenix.gold.signaturevalidate.SignatureHasher;

import io.reactivex.disposables.CompositeDisposable;

class MainPresenter extends BasePresenter<MainView> {
    private CompositeDisposable disposables = new CompositeDisposable();

    private DataFetcher userConfig;
    private AppPreferences localStore;
    private SignInPreferences signinAccount;

    /**
     * Package-private so MainPresenterInjector can assign them after construction; they stay null
     * on a presenter built by MainPresenterFactory.newPresenter alone.
     */
    CouponApi couponApiService;
    ProfileApi accountInfoService;
    SignatureApi signatureValidator;

    MainPresenter(){
        userConfig = CMBGoldApplication.get().getComponent().getCommonProvider();
        signinAccount = SignInApplication.getInstance().getAppComponent().getSignInPreferences();
        localStore = CMBGoldApplication.get().getComponent().getLocalDataSource();
    }

    /**
     * Index 0 is trade, 1 activity, 2 market and 3 notice; any other value is only logged. The
     * four valid cases call getView(), so a view must be attached.
     */
    void navigate(int pageIndex) {
        switch (pageIndex) {
            case 0:
                getView().navigateToTrade();
                break;
            case 1:
                getView().navigateToActivity();
                break;
            case 2:
                getView().navigateToMarket();
                break;
            case 3:
                getView().navigateToNotice();
                break;
            default:
                LogUtil.debug("In MainPresent, navigate, case out of consideration.");
                break;
        }
    }

    private void queryAccountInfo() {
        // Captured before the request starts, so the check in doOnNext compares against the
        // session that issued this request rather than whichever one is current when the response
        // arrives.
        final String originalToken = userConfig.getToken();
        accountInfoService.getProfile(AccountHelper.getDeviceId())
                .map(ApiResponse::getData)
                .doOnNext(accountInfo -> {
                    LogUtil.error("account info  " + accountInfo.toString());
                    // only update when the user has not changed while the request was running
                    if (TextUtils.equals(originalToken, userConfig.getToken())) {
                        userConfig.setIsOpenAccount(accountInfo.isHasMarginAccount());
                    }
                })
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(accountInfo -> {

                }, throwable -> {

                });
    }

    /**
     * check if account is open, return true if the result data handled
     *
     * @param data return data of this page
     */
    public boolean handleIntent(Intent data) {
        // Starts as handled and becomes false only when the OpenPageBuilder does not treat the
        // intent as a login result.
        boolean handled = true;
        OpenPageBuilder openPageBuilder = CMBGoldApplication.get().getComponent().getOpenPageBuilder();
        DataFetcher fetcher = CMBGoldApplication.get().getComponent().getCommonProvider();
        if (openPageBuilder.handleLoginResult(data)) {
            fetcher.setIsOpenAccount(true);
        } else {
            handled = false;
        }
        // Account info is re-queried whether or not the intent was a login result, so the true set
        // above can later be replaced by the server's margin-account value.
        queryAccountInfo();
        return handled;
    }


    public void validateSignature() {
        // Both fingerprints are read through the view's Context, so the view must be attached when
        // this runs.
        SignatureInfo signatureInfo = new SignatureInfo();
        SignatureHasher hasher = new SignatureHasher(getView().getContext());
        signatureInfo.setShaSignature(hasher.getFirstPublicKeyHex());
        signatureInfo.setSha256Signature(hasher.getSecondPublicKeyHex());

        // The outcome is only logged: the result value is ignored, and an error is reported
        // through its message.
        signatureValidator.validate(signatureInfo)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(result -> {
                    onSignatureValid();
                }, throwable -> {
                    onSignatureError(throwable);
                });
    }

    private void onSignatureValid() {
        LogUtil.debug("Validate signature of app success.");
    }

    private void onSignatureError(Throwable throwable) {
        LogUtil.error("Validate signature of app failed: " + throwable.getMessage());
    }
}
