/*
 * Drives password and access-code sign-in for a SignInView. login validates input, builds a
 * SignInRequest and subscribes to LoginManager; sendSmsCode does the same with an
 * AuthorizedSignInRequest, and both send results to onLoginSuccess or onLoginError on the main
 * thread. On success the refresh token is stored and pattern lock is enabled; errors are mapped by
 * server error name to view callbacks or an EventBus post. Subscriptions share one
 * CompositeDisposable that release clears when it detaches the view. Static helpers launch
 * external activities, falling back to a browser page when no app handles a deep link.
 */
package com.meltara.plugin.signin.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.model.AuthorizedSignInRequest;
import com.meltara.plugin.signin.model.MobileNumber;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.login.LoginError;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.common.api.AppConfig;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;

public class SignInPresenter extends BasePresenter<SignInView> {

    /**
     * Set by SignInPresenterInjector after construction, not by the constructor; login and
     * sendSmsCode go through loginManager instead.
     */
    LoginApi accountService;

    private CompositeDisposable disposables;

    private Context context;
    /**
     * Reset to true at the start of each login and cleared by either validator; it decides whether
     * a request is sent.
     */
    private boolean loginValid;

    private DataFetcher userConfig;
    private LoginManager loginManager;
    private BiometricAuthHelper biometricAuth;

    SignInPresenter(Context context, LoginManager loginManager, DataFetcher dataFetcher, BiometricAuthHelper biometricAuth) {
        this.context = context;
        this.loginManager = loginManager;
        this.userConfig = dataFetcher;
        this.biometricAuth = biometricAuth;
        disposables = new CompositeDisposable();
    }

    public void login(String userName, final String password, final int passwordLength) {
        // Must be reset before validating, or one failed attempt would block every later login.
        loginValid = true;
        getView().showLoading();
        String password1 = password;
        String userName1 = userName;
        String deviceId = userConfig.getDeviceId();

        // Both validators always run, so one attempt can show an account error and a password
        // error, and hideLoading may be called twice. A name such as "12345" (5 characters) fails,
        // while "123456" passes.
        validateAccount(userName1);
        // Checks the length argument the caller passes, not password.length().
        validatePassword(passwordLength);

        if (loginValid) {

            // the mock environment signs in with fixed test credentials
            if ("prod".equals("mock")) {
                deviceId = "abcdef";
                userName1 = "13912345678";
                password1 = "123456";
            }

            final SignInRequest requestModel = new SignInRequest();
            requestModel.setAccount(userName1);
            requestModel.setPassword(password1);
            requestModel.setDeviceId(deviceId);
            requestModel.setMiPushId(userConfig.getPushId());

            // observeOn keeps the view callbacks on the UI thread, and adding to disposables lets
            // release cancel the call. The error path gets the same request so showFirstTimeLogin
            // can reuse it.
            disposables.add(loginManager
                    .login(requestModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onLoginSuccess(response)
                            , error -> onLoginError(requestModel, error))
            );
        }
    }

    /**
     * clear disposes pending subscriptions but leaves the container usable, so login works again
     * after a later attach.
     */
    void release() {
        detachView();// detach activity view
        disposables.clear();
    }

    /**
     * Biometric state is updated even when the view has detached, and pattern lock is enabled even
     * when the response or its refresh token is null.
     */
    private void onLoginSuccess(SignInResponse response) {

        // set refresh key
        if (response != null && response.getRefreshToken() != null) {
            biometricAuth.setRefreshKey(response.getRefreshToken());
        }
        biometricAuth.setPatternLockEnabled(true);

        // invoke callback
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showLoginSuccess(response);
        }
    }

    private void onLoginError(SignInRequest requestModel, Throwable throwable) {
        if (isViewAttached()) {
            // Any throwable is normalized to a LoginError so an ErrorResponse can be read from it.
            LoginError error = throwable instanceof LoginError ? (LoginError) throwable : LoginError.fromThrowable(throwable);
            getView().hideLoading();

            final ErrorResponse errorResponse = error.getErrorResponse();

            final String message = errorResponse.getMessage();
            // Credential and lock errors go to showError, unknown or unbound accounts to
            // showAccountError, and a first login goes to showFirstTimeLogin with the original
            // request. YWT_USER_NOT_PASSWORD posts a MobileNumber built from the message to
            // EventBus and shows nothing; other names show the message, or the network-error
            // string when the message is empty.
            switch (errorResponse.getErrorName()) {
                case "ACCOUNT_OR_PASSWORD_INVALID":
                case "PASSWORD_INVALID":
                case "ACCOUNT_LOCKED":
                    getView().showError(message);
                    break;
                case "ACCOUNT_NOT_EXISTS":
                case "MOBILE_UNBIND":
                    getView().showAccountError(message);
                    break;
                case "FIRST_TIME_LOGIN":
                    getView().showFirstTimeLogin(errorResponse, requestModel);
                    break;
                case "YWT_USER_NOT_PASSWORD":
                    EventBus.getDefault().post(new MobileNumber(message));
                    break;
                default: {
                    String tip = TextUtils.isEmpty(message) ? context.getString(R.string.login_network_error) : message;
                    getView().showError(tip);
                    break;
                }
            }
            // Runs after every branch, including the EventBus one, but nothing runs when the view
            // is detached.
            getView().onRequestFinished();
        }
    }

    /**
     * Starts CustomWebViewActivity in the host application's package with the configured register
     * URL, or the built-in default when that URL is empty. NEW_TASK lets startActivity work from a
     * non-Activity context, and any launch exception goes to ExceptionUtil.
     */
    public void openRegister(){

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppConfig.getApplicationId(), "com.meldenix.gold.view.webview.CustomWebViewActivity"));
        String url = userConfig.getRegisterUrl();

        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
            LogUtil.info("register url:" + url);
        } else {
            // default domain
            intent.putExtra("url", "https://html.m.bank.example/IGateway/Jump.aspx?funcid=2006007&CorperationCode=YOUR_CORPORATION_CODE&BranchID=102&Organization=100531&InReferrerType=TLR&InReferrerNumber=");
        }
        intent.putExtra("title", context.getResources().getString(R.string.profile_register_title));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        }catch (Exception e){
            ExceptionUtil.handleException(e);
        }
    }


    /**
     * If no installed app resolves this deep link, startActivitySafely opens a browser page
     * instead.
     */
    public void openDeepLink() {
        String uri = "mobilebank://launcher.example/functionjump?id=1&action=gofuncid&funcid=0351001&" +
                "cmb_app_trans_parms_start=here&client_id=YOUR_CLIENT_ID&state=&redirect_uri=goldapp2://";

        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * resolveActivity returning null means no app can handle the intent, so the browser fallback
     * is used.
     */
    public static void startActivitySafely(Context context, Intent intent) {

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            openBrowserFallback(context);
        }
    }

    /**
     * Opens a fixed web page; if no browser resolves it, only a short toast is shown, and launch
     * exceptions go to ExceptionUtil.
     */
    private static void openBrowserFallback(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://t.bank.example/front");
        intent.setData(uri);

        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "没有可用浏览器", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Access-code sign-in does no local validation. Its error path passes an empty SignInRequest,
     * so showFirstTimeLogin gets a request without account data.
     */
    public void sendSmsCode(String accessCode) {
        getView().showLoading();

        AuthorizedSignInRequest requestModel = new AuthorizedSignInRequest();
        requestModel.setDeviceId(userConfig.getDeviceId());
        requestModel.setCmbAccessCode(accessCode);
        disposables.add(loginManager
                .authorizedSignIn(requestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoginSuccess(response)
                        , error -> onLoginError(new SignInRequest(), error))
        );
    }

    private void validateAccount(String userName) {
        if (userName.length() < 6) {
            getView().showAccountError(context.getString(R.string.account_empty_message));
            getView().hideLoading();
            loginValid = false;
        }
    }

    /**
     * The argument is a length: 0 gives the no-entry message, anything below 6 (including
     * negatives) gives the too-short message, and 6 or more passes. For example, 3 triggers
     * password_empty_message.
     */
    private void validatePassword(int password) {
        if (password == 0) {
            getView().showError(context.getString(R.string.password_no_entry_message));
            getView().hideLoading();
            loginValid = false;
        } else if (password < 6) {
            getView().showError(context.getString(R.string.password_empty_message));
            getView().hideLoading();
            loginValid = false;
        }
    }

    /**
     * Static, so callers can open this function without a presenter; it falls back to the browser
     * like openDeepLink.
     */
    public static void openAccountFunction(Context context) {
        Intent intent = new Intent();

        intent.setData(Uri.parse("mobilebank://launcher.example/functionjump?action=gofuncid&funcid=6014021&cmb_app_trans_parms_start=here"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }
}
