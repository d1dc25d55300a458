/*
 * Runs the sign-in flows and keeps the resulting session. Each login variant calls a Retrofit
 * LoginApi and unwraps the ApiResponse data. It then stores the token, user id and account flags
 * in the shared DataFetcher and per-user settings in SignInPreferences, and announces the login on
 * EventBus and as an Android broadcast. Finally resolveOpenAccount fills in the margin-account
 * flag, and convertError maps any failure into LoginError. Blocking request methods return raw
 * Retrofit responses for callers that manage threads themselves, and logout clears the stored
 * token and announces it the same way.
 */
package com.meltara.plugin.signin.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.api.AccountStatusApi;
import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.network.BearerAuth;
import com.meltara.plugin.signin.model.AccountState;
import com.meltara.plugin.signin.model.AuthorizedSignInRequest;
import com.meltara.plugin.signin.model.BiologySignInRequest;
import com.meltara.plugin.signin.model.ServerErrorException;
import com.meltara.plugin.signin.model.ServerErrorInfo;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.model.SmsSignInResponse;
import com.meltara.plugin.signin.model.StringPair;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.datafetch.model.SwitchUserEvent;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginManager {
    /**
     * Written by the login paths and by markLoggedOut, and read only through getState; isLoggedIn
     * asks the DataFetcher instead, and logout leaves this field unchanged.
     */
    private int state = State.LOGGED_OUT_UNKNOWN;
    private Context context;
    private DataFetcher accountClient;
    private SignInPreferences store;
    private LoginApi loginApi;
    private AccountStatusApi accountRepository;

    public LoginManager(Context context, DataFetcher accountClient, SignInPreferences store, Retrofit retrofit) {
        this.context = context;
        this.accountClient = accountClient;
        this.store = store;
        this.loginApi = retrofit.create(LoginApi.class);
        this.accountRepository = retrofit.create(AccountStatusApi.class);
    }

    /**
     * Order matters: doOnNext stores the session before resolveOpenAccount runs, because the
     * status lookup reads the token just saved. onErrorResumeNext sits upstream of flatMap, so
     * request failures and exceptions thrown by onLoginSuccess become LoginError, while
     * resolveOpenAccount absorbs its own failures.
     */
    public Flowable<SignInResponse> login(SignInRequest req) {
        LogUtil.info("LoginManager, do login");
        return loginApi.login(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map((io.reactivex.functions.Function<ApiResponse<SignInResponse>, SignInResponse>) ApiResponse::getData)
                .doOnNext(response -> onLoginSuccess(req, response))
                .onErrorResumeNext(e -> {
                    LogUtil.error("login failed, e:" + e.getMessage());
                    return Flowable.error(convertError(e));
                })
                .flatMap((io.reactivex.functions.Function<SignInResponse, Flowable<SignInResponse>>) response -> resolveOpenAccount(response));

    }

    /**
     * Same chain as login against the verification endpoint, so a successful verify also stores
     * the session and can trigger the user-switch reset.
     */
    public Flowable<SignInResponse> verify(SignInRequest req) {
        return loginApi.verifyLogin(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map((io.reactivex.functions.Function<ApiResponse<SignInResponse>, SignInResponse>) ApiResponse::getData)
                .doOnNext(response -> onLoginSuccess(req, response))
                .onErrorResumeNext(e -> {
                    LogUtil.error("verify failed, e:" + e.getMessage());
                    return Flowable.error(convertError(e));
                })
                .flatMap((io.reactivex.functions.Function<SignInResponse, Flowable<SignInResponse>>) response -> resolveOpenAccount(response));
    }

    /**
     * Unlike login and verify, no session is stored and the margin-account lookup is skipped; only
     * the unwrapped response or a LoginError is emitted.
     */
    public Flowable<SignInResponse> verifyPassword(SignInRequest req) {

        return loginApi.verifyAuth(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map((io.reactivex.functions.Function<ApiResponse<SignInResponse>, SignInResponse>) ApiResponse::getData)
                .onErrorResumeNext(e -> {
                    LogUtil.error("verifyPassword failed, e:" + e.getMessage());
                    return Flowable.error(convertError(e));
                });
    }


    /**
     * Example: an HTTP 401 whose body parses to an ApiResponse wrapping an ErrorResponse yields
     * that ErrorResponse with code 401. If reading or parsing the body throws, including when the
     * parsed data is null and setCode fails, control leaves the catch and reaches the
     * NETWORK_ERROR default. Any exception that is neither HttpException nor ServerErrorException
     * reaches that default too.
     */
    private LoginError convertError(Throwable e) {
        if (e instanceof HttpException) {
            // Parse the server's error body
            try {
                // An OkHttp response body can be read only once, so this consumes the error body
                // for any later reader.
                String errorBody = ((HttpException) e).response().errorBody().string();
                TypeToken<ApiResponse<ErrorResponse>> type =
                        new TypeToken<ApiResponse<ErrorResponse>>() {
                        };
                ErrorResponse errorResponse = ((ApiResponse<ErrorResponse>) new Gson().fromJson(errorBody, type.getType())).getData();
                errorResponse.setCode(((HttpException) e).code());
                LogUtil.error("LoginManager convertError errorMessage:" + errorResponse.getMessage());
                return LoginError.of(errorResponse, e);
            } catch (Exception e1) {
                LogUtil.error("LoginManager convertError ,exception:" + e1.getMessage());
            }
        } else if (e instanceof ServerErrorException) {
            // Errors the server reported inside a successful response are copied field by field;
            // no HTTP code is set on this path.
            ServerErrorInfo errorInfo = ((ServerErrorException) e).getError();
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setErrorName(errorInfo.getErrorName());
            errorResponse.setMessage(errorInfo.getMessage());
            errorResponse.setUid(errorInfo.getUid());
            return LoginError.of(errorResponse, e);
        }

        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setErrorName("NETWORK_ERROR");
        return LoginError.of(errorResponse, e);
    }

    /**
     * When the login response already carries the flag, no request is made. Otherwise the account
     * status is fetched with the current token and the result is written both into the response
     * and into the DataFetcher. A failed status request is replaced by an empty AccountState, so a
     * failed lookup never fails the login itself.
     */
    private Flowable<SignInResponse> resolveOpenAccount(SignInResponse response) {
        // 已在响应中得到即返回
        if (response.getHasMarginAccount() != null) {
            return Flowable.just(response);
        }
        // This token is the one stored a moment earlier by onLoginSuccess, saveLoginState or
        // saveAuthorizedState upstream in the chain.
        String bearerToken = BearerAuth.bearerToken(accountClient.getToken());
        return accountRepository.getAccountStatus(bearerToken)
                .map((io.reactivex.functions.Function<ApiResponse<AccountState>, AccountState>) ApiResponse::getData)
                .onErrorReturn(t -> {
                    LogUtil.infoWithDetail("LoginManager", "getOpenAccountState failed!");
                    return new AccountState();
                })
                .map(accountState -> {
                    Boolean hasMarginAccount = accountState.getHasMarginAccount();
                    response.setHasMarginAccount(hasMarginAccount);
                    accountClient.setIsOpenAccount(hasMarginAccount);
                    return response;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * A user switch is detected by comparing the stored last input account with the request's
     * account, and TextUtils.equals treats two nulls as equal. On a switch, the message time,
     * pattern lock password and both lock switches are reset and SwitchUserEvent is posted. The
     * retry count is reset on every login.
     */
    public void onLoginSuccess(SignInRequest req, SignInResponse data) {
        LogUtil.info("LoginManager, login success");
        //切换用户时清除上一个用户的设置并发送切换用户消息
        if (!TextUtils.equals(store.getLastInputAccount(), req.getAccount())) {
            store.setLatestMsgTime(0);
            store.setNeedSettingBiometricLogin(true);
            // 切换用户后需要清除所有密勾配置
            store.setPatternLockPassword("");
            store.setFingerSwitchStatus(false);
            store.setPatternLockSwitchStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent());
        }
        store.setPatternRetryCount(5);
        store.setLastInputAccount(req.getAccount());

        String token = data.getRecordId();
        // An empty token is only logged; the session is still marked logged in and saved with it.
        if (TextUtils.isEmpty(token)) {
            LogUtil.error("LoginManager, login success but token is empty, something wrong!");
        }
        setState(State.LOGGED_IN);
        accountClient.setToken(data.getRecordId());
        accountClient.setUserId(data.getUid());
        // When the response lacks this flag, resolveOpenAccount downstream writes the looked-up
        // value over it.
        accountClient.setIsOpenAccount(data.getHasMarginAccount());
        accountClient.setLastUserAccount(req.getAccount());
        accountClient.setYWTAccount(data.getHasOpenAccountCardList());
        accountClient.setEUid(data.getEUid() == null ? "" : data.getEUid());
        broadcastLogin();
        AnalyticsHelperKt.login(data.getUid());
    }

    /**
     * Biometric login skips the user-switch check and does not update the stored last input
     * account.
     */
    private void onBiometricSuccess(SignInResponse data) {
        saveLoginState(data);
        broadcastLogin();
    }

    /**
     * 保存用户的登录状态
     *
     * @param data 登录接口返回的res
     */
    private void saveLoginState(SignInResponse data) {
        // Shared by the biometric and authorized paths. It records the response's username as the
        // last user account, whereas onLoginSuccess uses the request's account.
        if (TextUtils.isEmpty(data.getRecordId())) {
            LogUtil.error("LoginManager, login success but token is empty, something wrong!");
        }
        store.setPatternRetryCount(5);
        setState(State.LOGGED_IN);
        accountClient.setToken(data.getRecordId());
        accountClient.setUserId(data.getUid());
        AnalyticsHelperKt.login(data.getUid());
        LogUtil.debug("loginmanager lastusercount :" + store.getLastInputAccount());
        accountClient.setIsOpenAccount(data.getHasMarginAccount());
        accountClient.setLastUserAccount(data.getUsername());
        accountClient.setYWTAccount(data.getHasOpenAccountCardList());
        accountClient.setEUid(data.getEUid() == null ? "" : data.getEUid());
    }

    /**
     * The body is read whole and decoded with the platform default charset; with no observeOn,
     * downstream operators also run on the io thread.
     */
    public Flowable<String> fetchPublicKey() {
        return loginApi.fetchBiologyKeyPem("S")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(body -> {
                    String pKey = new String(body.bytes());
                    LogUtil.infoDetail("LoginManager", "fetchPublicKey==" + pKey);
                    return pKey;
                });
    }

    /**
     * 生物识别登录接口api
     */
    public Flowable<SignInResponse> biometricSignIn(BiologySignInRequest req) {
        // Stores the session through onBiometricSuccess before the margin-account lookup, in the
        // same order as login; threading comes from RxSchedulers rather than explicit io
        // schedulers.
        return loginApi.loginBiology(req)
                .compose(RxSchedulers.applyFlowableSchedulers())
                .map((io.reactivex.functions.Function<ApiResponse<SignInResponse>, SignInResponse>) ApiResponse::getData)
                .doOnNext(this::onBiometricSuccess)
                .onErrorResumeNext(e -> {
                    LogUtil.error("biologySignIn failed, e:" + e.getMessage());
                    return Flowable.error(convertError(e));
                })
                .flatMap((io.reactivex.functions.Function<SignInResponse, Flowable<SignInResponse>>) response -> this.resolveOpenAccount(response));
    }

    public Flowable<SignInResponse> authorizedSignIn(AuthorizedSignInRequest req) {
        // Same ordering for OAuth sign-in, with saveAuthorizedState storing the session before
        // resolveOpenAccount reads the token.
        return loginApi.loginOauth(req)
                .compose(RxSchedulers.applyFlowableSchedulers())
                .map((io.reactivex.functions.Function<ApiResponse<SignInResponse>, SignInResponse>) ApiResponse::getData)
                .doOnNext(this::saveAuthorizedState)
                .onErrorResumeNext(e -> {
                    LogUtil.error("authorized sign in failed, e:" + e.getMessage());
                    return Flowable.error(convertError(e));
                })
                .flatMap((io.reactivex.functions.Function<SignInResponse, Flowable<SignInResponse>>) response -> this.resolveOpenAccount(response));
    }

    private void saveAuthorizedState(SignInResponse data) {
        String lastUser = store.getLastInputAccount();
        String currentUser = data.getUsername() == null ? "" : data.getUsername();
        //切换用户时清除上一个用户的设置并发送切换用户消息
        if (!TextUtils.equals(lastUser, currentUser)) {
            store.setLatestMsgTime(0);
            store.setNeedSettingBiometricLogin(true);
            // 切换用户后需要清除所有密勾配置
            store.setPatternLockPassword("");
            store.setFingerSwitchStatus(false);
            store.setPatternLockSwitchStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent());
        }
        store.setPatternRetryCount(5);
        saveLoginState(data);
        store.setLastInputAccount(data.getUsername());
        broadcastLogin();
    }

    /**
     * Only the state field changes; the token and the broadcasts are untouched, unlike logout.
     */
    public void markLoggedOut() {
        setState(State.LOGGED_OUT_EXPECTED);
    }

    private void setState(int newState) {
        this.state = newState;
    }

    public int getState() {
        return this.state;
    }

    public Flowable<Boolean> logoutFromServer(@NonNull LoginApi api) {
        // getToken is evaluated before logout clears it, so the server request carries the current
        // token. The request runs detached with its errors sent to ExceptionUtil, and the returned
        // Flowable emits true immediately whatever the server answers.
        api.logout(getToken())
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe((result) -> {
                }, ExceptionUtil::handleException);
        logout();

        return Flowable.just(true);
    }

    public boolean isLoggedIn() {
        return accountClient.isLoggedIn();
    }

    /**
     * Clears only the token in the DataFetcher; the user id and the state field are not reset
     * here.
     */
    public void logout() {
        LogUtil.info("LoginManager logout");
        accountClient.setToken((String) null);
        broadcastLogout();
    }

    public String getToken() {
        return accountClient.getToken();
    }


    public String getLastUser() {
        return store.getLastInputAccount();
    }

    /**
     * Login and logout post the same StringPair event, so EventBus subscribers learn only that the
     * session changed; the broadcast action tells the two apart.
     */
    private void broadcastLogout() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair());
        Intent intent = new Intent();
        intent.setAction("com.meltara.plugin.signin.action.logout");
        context.sendBroadcast(intent);
    }

    private void broadcastLogin() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair());
        Intent intent = new Intent();
        intent.setAction("com.meltara.plugin.signin.action.login");
        context.sendBroadcast(intent);
    }

    public void setAutoLogin(boolean value) {
        // Stores the value as the kicked-out flag; SignInBroadcastManager sets it to true on a
        // KICKED_OUT alert.
        store.setKickedOut(value);
    }



    /**
     * These request methods call Retrofit's execute, which blocks the calling thread and throws on
     * I/O failure, so they must run off the main thread. Callers read the HTTP status and error
     * body from the raw Response themselves.
     */
    public Response<ApiResponse<SignInResponse>> requestAccountInfo(String phoneNum) throws Exception {
        return loginApi.getUserBasicInfo(phoneNum)
                .execute();
    }

    public Response<ApiResponse<SignInResponse>> requestLoginByPhone(String phoneNum) throws Exception {
        SignInRequest signInRequest = new SignInRequest();
        signInRequest.setMobile(phoneNum);
        return loginApi.fetchUserBasicInfo(signInRequest)
                .execute();
    }

    public Response<ApiResponse<SignInResponse>> requestLoginByAccount(String phoneNum, String type) throws Exception {
        SignInRequest signInRequest = new SignInRequest();
        signInRequest.setMobile(phoneNum);
        signInRequest.setType(type);
        return loginApi.requestYwtCode(signInRequest)
                .execute();
    }

    public Response<ApiResponse<SignInResponse>> requestLoginByCard(String account, String smsCode) throws Exception {
        SignInRequest signInRequest = new SignInRequest();
        signInRequest.setAccount(account);
        signInRequest.setVerificationCode(smsCode);
        return loginApi.verifyYwtRegister(signInRequest)
                .execute();
    }

    public Response<ApiResponse<SignInResponse>> requestTokenRefresh(SignInRequest request) throws Exception {
        // The caller's request object is modified in place with the device id before it is sent.
        request.setDeviceId(accountClient.getDeviceId());
        return loginApi.registerYwt(request)
                .execute();
    }

    public Response<ApiResponse<SignInResponse>> requestTicket(String account) throws Exception {
        return loginApi.checkAccountAndCardStatus(account)
                .execute();
    }

    public Response<ApiResponse<SmsSignInResponse>> requestAccountList(SignInRequest request) throws Exception {
        return loginApi.loginYwt(request)
                .execute();
    }

    /**
     * 服务器错误解析，解析失败时返回 NETWORK_ERROR
     *
     * @param errorBody 服务器返回的错误内容
     * @return 解析出的错误
     */
    public ErrorResponse parseErrorResponse(String errorBody) {
        // Unlike convertError, this uses the application component's Gson, sets no HTTP code and
        // returns instead of throwing. A body that parses to null or carries no data throws inside
        // the try and ends as NETWORK_ERROR, so the result is never null.
        ErrorResponse errorResponse = null;
        try {
            TypeToken<ApiResponse<ErrorResponse>> type =
                    new TypeToken<ApiResponse<ErrorResponse>>() {
                    };
            errorResponse = ((ApiResponse<ErrorResponse>) SignInApplication.getInstance().getAppComponent().getGson().
                    fromJson(errorBody, type.getType())).getData();
            LogUtil.error("LoginManager convertError errorMessage:" + errorResponse.getMessage());
        } catch (Exception e1) {
            LogUtil.error("LoginManager convertError ,exception:" + e1.getMessage());
            errorResponse = new ErrorResponse();
            errorResponse.setErrorName("NETWORK_ERROR");
        }
        return errorResponse;
    }

    /**
     * Integer codes held in LoginManager.state; LOGGED_OUT_UNKNOWN is only the initial value, and
     * only the other two are assigned later.
     */
    public static class State {
        public static final int LOGGED_OUT_UNKNOWN = -4;
        public static final int LOGGED_OUT_EXPECTED = -2;
        // 用户登录状态
        public static final int LOGGED_IN = 0;
    }
}
