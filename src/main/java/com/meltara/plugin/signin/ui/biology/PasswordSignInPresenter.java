/*
 * Validates the account and the encrypted password, builds a SignInRequest with device and push
 * ids from DataFetcher, and sends it through LoginManager's Rx stream. Results are observed on the
 * main thread. On success the refresh token goes to BiometricAuthHelper and the pattern lock is
 * switched on; on failure the error name decides which view callback runs. Subscriptions collect
 * in a CompositeDisposable that release() clears, which detaches the screen and drops any pending
 * callbacks.
 */
package com.meltara.plugin.signin.ui.biology;

import android.text.TextUtils;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.login.LoginError;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.model.MobileNumber;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter for the account + password sign-in screen. The password arrives already encrypted by
 * the secure keyboard; only its length is checked here.
 */
public class PasswordSignInPresenter extends BasePresenter<PatternLockContract.PasswordSignInView> {
    private final SignInPreferences preferencesHelper;
    private final DataFetcher dataFetcher;
    private final LoginManager loginManager;
    private final BiometricAuthHelper biometricAuthHelper;
    /**
     * Holds every login subscription so release() can dispose of them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PasswordSignInPresenter(SignInPreferences preferencesHelper, DataFetcher dataFetcher, LoginManager loginManager, BiometricAuthHelper biometricAuthHelper) {
        this.preferencesHelper = preferencesHelper;
        this.dataFetcher = dataFetcher;
        this.loginManager = loginManager;
        this.biometricAuthHelper = biometricAuthHelper;
    }

    /**
     * Same checks as SignInPresenter: an account under 6 characters, no password, or a password
     * under 6 characters is reported without a request.
     */
    public void login(String account, String password, int passwordLength) {
        // The checks run in this order and stop at the first failure. For example, account "12345"
        // (5 characters) reports account_empty_message even if the password is also empty; a
        // 6-character account with passwordLength 3 reports password_empty_message. Only the
        // length reported by the keyboard is checked, never the encrypted string.
        if (account.length() < 6) {
            getView().showRetryCount(R.string.account_empty_message);
            return;
        }
        if (passwordLength == 0) {
            getView().showRetryCount(R.string.password_no_entry_message);
            return;
        }
        if (passwordLength < 6) {
            getView().showRetryCount(R.string.password_empty_message);
            return;
        }
        getView().isActive();

        final SignInRequest request = new SignInRequest();
        request.setAccount(account);
        request.setPassword(password);
        request.setDeviceId(dataFetcher.getDeviceId());
        request.setMiPushId(dataFetcher.getPushId());

        // observeOn moves the success and error handlers to the main thread so they can touch the
        // view. The request is captured so that the FIRST_TIME_LOGIN branch can hand it back.
        disposables.add(loginManager
                .login(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoginSuccess(response)
                        , error -> onLoginError(request, error))
        );
    }

    /**
     * Detaching first makes isViewAttached() false for any callback already on its way; clear()
     * then disposes of the subscriptions, though the container can still be used for a later
     * login.
     */
    public void release() {
        detachView();
        disposables.clear();
    }

    /**
     * The token and the pattern-lock flag are stored even when the screen has gone; only the view
     * callback depends on attachment. A response without a refresh token leaves the stored key
     * unchanged, but the lock is enabled anyway.
     */
    private void onLoginSuccess(SignInResponse response) {
        if (response != null && response.getRefreshToken() != null) {
            biometricAuthHelper.setRefreshKey(response.getRefreshToken());
        }
        biometricAuthHelper.setPatternLockEnabled(true);
        if (isViewAttached()) {
            getView().onLoginSuccess(response);
        }
    }

    /**
     * Errors that arrive after the view has detached are dropped entirely, with no stored state
     * changed.
     */
    private void onLoginError(SignInRequest request, Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        // Any Throwable that is not already a LoginError is wrapped by LoginError.fromThrowable,
        // so the code below always has an ErrorResponse to read.
        LoginError error = throwable instanceof LoginError ? (LoginError) throwable : LoginError.fromThrowable(throwable);
        ErrorResponse errorResponse = error.getErrorResponse();
        String message = errorResponse.getMessage();
        getView().resetPattern();
        // String.valueOf turns a null error name into "null", which falls to default; a switch on
        // a null String would throw NullPointerException.
        switch (String.valueOf(errorResponse.getErrorName())) {
            case "FIRST_TIME_LOGIN":
                getView().onLoginError(errorResponse, request);
                break;
            case "YWT_USER_NOT_PASSWORD":
                // For this error the screen gets no message; the server's message text travels
                // inside a MobileNumber event to whichever EventBus subscriber handles it.
                EventBus.getDefault().post(new MobileNumber(message));
                break;
            default:
                // With no server text, for example after a connection failure, the generic
                // login_network_error resource is shown instead of an empty message.
                if (TextUtils.isEmpty(message)) {
                    getView().showRetryCount(R.string.login_network_error);
                } else {
                    getView().showMessage(message);
                }
                break;
        }
    }
}
