/*
 * Checks a drawn pattern against the stored one and, on a match, performs a biometric sign-in over
 * the network. On a mismatch, handlePatternResult either reports a too-short pattern or spends one
 * of the remaining attempts, falling back to the biometric dialog and disabling pattern lock when
 * none are left. On a match, checkPattern builds a stream that fetches and saves the public key
 * when it is missing, builds a signed BiologySignInRequest, calls biometricSignIn, stores any
 * refresh token, waits one second and delivers the result on the main thread. Failures go through
 * handleRequestError, which can refresh the key and run checkPattern once more. All subscriptions
 * live in one CompositeDisposable that unsubscribe clears.
 */
package com.meltara.plugin.signin.ui.biology;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.model.BiologySignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.login.LoginError;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.view.patternlockview.PatternCell;
import com.meldenix.gold.common.view.patternlockview.PatternUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PatternLockLoginPresenter {
    public static final Companion Companion = new Companion(null);
    private final BiometricAuthHelper biometricAuthHelper;
    private final DataFetcher dataFetcher;
    private final CompositeDisposable disposables;
    private final LoginManager loginManager;
    private final SignInPreferences preferencesHelper;
    /**
     * Remaining pattern attempts: seeded from getFailedAttempts and written back through
     * setFailedAttempts on every wrong pattern, so the count carries over to the next presenter.
     */
    private int retryCount;
    private final PatternLockLoginContract.View view;

    public PatternLockLoginPresenter(PatternLockLoginContract.View view, SignInPreferences preferencesHelper, DataFetcher dataFetcher, LoginManager loginManager, BiometricAuthHelper biometricAuthHelper) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(preferencesHelper, "preferencesHelper");
        Intrinsics.checkParameterIsNotNull(dataFetcher, "dataFetcher");
        Intrinsics.checkParameterIsNotNull(loginManager, "loginManager");
        Intrinsics.checkParameterIsNotNull(biometricAuthHelper, "biometricAuthHelper");
        this.view = view;
        this.preferencesHelper = preferencesHelper;
        this.dataFetcher = dataFetcher;
        this.loginManager = loginManager;
        this.biometricAuthHelper = biometricAuthHelper;
        this.disposables = new CompositeDisposable();
        this.retryCount = biometricAuthHelper.getFailedAttempts();
    }

    /**
     * The dialog is shown only when isAutoLoginEnabled returns false; otherwise nothing happens.
     * Unlike most view calls here, this one is not guarded by isActive.
     */
    public void checkBiometricAvailable() {
        if (!this.biometricAuthHelper.isAutoLoginEnabled()) {
            this.view.showBiometricDialog();
        }
    }

    /**
     * clear disposes pending sign-in and key-refresh streams but leaves the container usable, so
     * later checkPattern calls can still register their subscriptions.
     */
    public void unsubscribe() {
        this.disposables.clear();
    }

    /**
     * canRetry is true for a pattern the user drew; refreshKeyAndRetry calls back with false, so a
     * second decryption failure ends in onDecryptFailed instead of another key refresh.
     */
    public void checkPattern(final List<PatternCell> pattern, final boolean canRetry) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        // A mismatch is handled entirely inside handlePatternResult, and nothing is sent to the
        // server.
        if (handlePatternResult(pattern)) {
            if (this.view.isActive()) {
                this.view.setLoading(true);
            }
            // Fetches the public key first when it is missing, then signs in and stores the returned token
            Flowable signInFlowable = Flowable.just(Boolean.valueOf(this.biometricAuthHelper.isPublicKeyMissing()))
                    .flatMap((Function) new Function<Boolean, Flowable<BiologySignInRequest>>() {
                        @Override
                        public Flowable<BiologySignInRequest> apply(Boolean publicKeyMissing) {
                            return fetchSignInRequest(publicKeyMissing.booleanValue());
                        }
                    })
                    .flatMap((Function) new Function<BiologySignInRequest, Flowable>() {
                        @Override
                        public Flowable apply(BiologySignInRequest request) {
                            return loginManager.biometricSignIn(request);
                        }
                    })
                    .doOnNext((Consumer) new Consumer<SignInResponse>() {
                        // Runs before the delay, so a non-empty refresh token is saved even if the
                        // subscription is disposed during the one-second wait; a null or empty
                        // token leaves the stored one as it is.
                        @Override
                        public void accept(SignInResponse response) {
                            String refreshToken = response.getRefreshToken();
                            if (refreshToken != null && refreshToken.length() != 0) {
                                biometricAuthHelper.setRefreshKey(refreshToken);
                            }
                        }
                    })
                    .delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Intrinsics.checkExpressionValueIsNotNull(signInFlowable, "Flowable.just(biometricA\u2026dSchedulers.mainThread())");
            final class SignInSuccessHandler extends Lambda implements Function1 {
                SignInSuccessHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    onSignInSuccess((SignInResponse) o);
                    return Unit.INSTANCE;
                }

                public final void onSignInSuccess(SignInResponse response) {
                    // Both the loading reset and the success call are skipped when the view is no
                    // longer active, so a late response changes nothing on screen.
                    if (view.isActive()) {
                        view.setLoading(false);
                        view.onLoginSuccess();
                    }
                }
            }
            Function1<SignInResponse, Unit> onSuccess = (Function1) new SignInSuccessHandler();
            final class SignInErrorHandler extends Lambda implements Function1 {
                SignInErrorHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    onSignInError((Throwable) o);
                    return Unit.INSTANCE;
                }

                public final void onSignInError(Throwable throwable) {
                    handleRequestError(throwable, canRetry, pattern);
                }
            }
            // The arguments are onError, an onComplete that does nothing, and onNext, so only the
            // emitted response drives the success path.
            Disposable disposable = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(signInFlowable, (Function1) new SignInErrorHandler(), () -> kotlin.Unit.INSTANCE, onSuccess);
            // Kept in disposables so that unsubscribe can cancel a sign-in still in flight.
            this.disposables.add(disposable);
        }
    }

    /**
     * The signed token combines the stored refresh token, the last user account and the device id;
     * on the missing-key path this runs only after savePublicKey, inside the map step.
     */
    private final BiologySignInRequest buildBiologySignInRequest() {
        String deviceId = this.dataFetcher.getDeviceId();
        String lastUser = this.loginManager.getLastUser();
        String refreshToken = this.biometricAuthHelper.getRefreshToken();
        BiometricAuthHelper biometricAuthHelper = this.biometricAuthHelper;
        // Throws if no last user is stored; inside the stream that becomes an error routed to
        // handleRequestError.
        Intrinsics.checkExpressionValueIsNotNull(lastUser, "account");
        String buildSignedToken = biometricAuthHelper.buildSignedToken(refreshToken, lastUser, deviceId);
        LogUtil.debug("PatternLockLoginPresenter deviceId " + deviceId + ", account " + lastUser);
        return new BiologySignInRequest(deviceId, lastUser, buildSignedToken, "S");
    }

    public String getStoredToken() {
        return this.biometricAuthHelper.getPatternLockPassword();
    }

    /**
     * The drawn cells are turned into a string with PatternUtils.patternToString and compared with
     * TextUtils.equals, which treats two nulls as equal and one null as unequal.
     */
    private final boolean checkPassword(List<PatternCell> list) {
        String storedToken = getStoredToken();
        String patternString = PatternUtils.patternToString(list);
        LogUtil.info("PatternLockLoginPresenter checkPassword");
        return TextUtils.equals(storedToken, patternString);
    }

    public boolean isBiometricEnabled() {
        return this.biometricAuthHelper.isAccountLoginEnabled();
    }

    /**
     * Failures other than LoginError only clear loading; every failure, including one that leads
     * to a retry, is then passed to ExceptionUtil.handleException.
     */
    private final void handleRequestError(Throwable throwable, boolean canRetry, List<PatternCell> list) {
        if (throwable instanceof LoginError) {
            handleLoginError((LoginError) throwable, canRetry, list);
        } else if (this.view.isActive()) {
            this.view.setLoading(false);
        }
        ExceptionUtil.handleException(throwable);
    }

    /**
     * Checked in order: a 401 named BIOLOGY_DECRYPT_FAILED, then an error name containing
     * ACCOUNT_OR_REFRESH_TOKEN_INVALID, then any other 401 with a non-empty message, then
     * everything else. For example, a first BIOLOGY_DECRYPT_FAILED with canRetry true refreshes
     * the key and retries, and a second one calls onDecryptFailed.
     */
    private final void handleLoginError(LoginError loginError, boolean canRetry, List<PatternCell> list) {
        ErrorResponse errorResponse = loginError.getErrorResponse();
        Intrinsics.checkExpressionValueIsNotNull(errorResponse, "it.errorResponse");
        String errorName;
        if (errorResponse.getCode() == 401) {
            ErrorResponse error = loginError.getErrorResponse();
            // A null response or name becomes the empty string, so the equality test simply fails.
            if (error == null || (errorName = error.getErrorName()) == null) {
                errorName = "";
            }
            // Decryption failed: refresh the public key once and retry, otherwise report it
            if (Intrinsics.areEqual("BIOLOGY_DECRYPT_FAILED", (Object) errorName)) {
                if (canRetry) {
                    refreshKeyAndRetry(list);
                    return;
                } else {
                    onDecryptFailed();
                    return;
                }
            }
        }
        if (loginError.getErrorResponse() != null) {
            ErrorResponse invalidResponse = loginError.getErrorResponse();
            Intrinsics.checkExpressionValueIsNotNull(invalidResponse, "it.errorResponse");
            String errorName2 = invalidResponse.getErrorName();
            Intrinsics.checkExpressionValueIsNotNull(errorName2, "it.errorResponse.errorName");
            // A case-sensitive substring match, so any error name that contains the text
            // qualifies.
            if (kotlin.text.StringsKt.contains((CharSequence) errorName2, (CharSequence) "ACCOUNT_OR_REFRESH_TOKEN_INVALID", false)) {
                onAccountInvalid(loginError);
                return;
            }
        }
        ErrorResponse codeResponse = loginError.getErrorResponse();
        Intrinsics.checkExpressionValueIsNotNull(codeResponse, "it.errorResponse");
        // A 401 whose message is null or empty falls through to showErrorAndReset instead of a
        // toast.
        if (codeResponse.getCode() == 401) {
            ErrorResponse messageResponse = loginError.getErrorResponse();
            Intrinsics.checkExpressionValueIsNotNull(messageResponse, "it.errorResponse");
            CharSequence message = (CharSequence) messageResponse.getMessage();
            if (!(message == null || message.length() == 0)) {
                showErrorToast(loginError);
                return;
            }
        }
        showErrorAndReset();
    }

    private final void onDecryptFailed() {
        if (this.view.isActive()) {
            this.view.showDecryptFailed();
        }
    }

    /**
     * Handles any login error not matched earlier: it clears loading and then shows the pattern
     * error.
     */
    private final void showErrorAndReset() {
        if (this.view.isActive()) {
            this.view.setLoading(false);
            this.view.showPatternError();
        }
    }

    /**
     * savePublicKey runs in doOnNext before the subscriber, so the retried checkPattern finds the
     * new key already stored. The retry compares the same cells against the stored pattern again
     * and passes canRetry false; a failed key fetch also goes to handleRequestError with canRetry
     * false.
     */
    private final void refreshKeyAndRetry(final List<PatternCell> list) {
        this.disposables.add(this.loginManager.fetchPublicKey().doOnNext((Consumer) new Consumer<String>() {
            @Override
            public void accept(String publicKey) {
                biometricAuthHelper.savePublicKey(publicKey);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<String>() {
            @Override
            public void accept(String publicKey) {
                LogUtil.infoDetail("BiometricPresenter", "\u91cd\u65b0\u4e0b\u8f7d\u516c\u94a5\u7ee7\u7eed\u767b\u5f55");
                checkPattern(list, false);
            }
        }, (Consumer) new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleRequestError(throwable, false, list);
            }
        }));
    }

    /**
     * The kicked-out flag is set even when the view is inactive; only the loading reset and the
     * message depend on isActive, and a null message is shown as empty text.
     */
    private final void onAccountInvalid(LoginError loginError) {
        this.preferencesHelper.setKickedOut(true);
        if (this.view.isActive()) {
            this.view.setLoading(false);
            PatternLockLoginContract.View loginView = this.view;
            ErrorResponse error = loginError.getErrorResponse();
            Intrinsics.checkExpressionValueIsNotNull(error, "it.errorResponse");
            String message = error.getMessage();
            if (message == null) {
                message = "";
            }
            loginView.showMessage(message);
        }
    }

    /**
     * Only mismatches are classified by length: three wrong cells count as too short and use up no
     * attempt, while four or more count as wrong and use one. A matching pattern passes at any
     * length.
     */
    private final boolean handlePatternResult(List<PatternCell> list) {
        if (!checkPassword(list)) {
            if (list.size() >= 4) {
                onPatternWrong();
            } else {
                onPatternTooShort();
            }
            return false;
        }
        return true;
    }

    /**
     * For example, with one attempt left the count drops to 0 and is saved, then the biometric
     * dialog appears and pattern lock is disabled. The count is saved even when the view is
     * inactive, but that fallback runs only while it is active; a starting count of 0 or less goes
     * negative and also falls back.
     */
    private final void onPatternWrong() {
        this.retryCount--;
        this.biometricAuthHelper.setFailedAttempts(this.retryCount);
        if (this.view.isActive()) {
            if (this.retryCount > 0) {
                this.view.showRetryCount(this.retryCount);
            } else {
                this.view.showBiometricDialog();
                this.biometricAuthHelper.setPatternLockEnabled(false);
            }
        }
    }

    private final void onPatternTooShort() {
        if (this.view.isActive()) {
            this.view.showPatternTooShort();
        }
    }

    /**
     * Both paths emit one request. With needPublicKey, the key is fetched and saved before the
     * request is built; otherwise the request is built at once, which here means inside the outer
     * flatMap on the io thread.
     */
    private final Flowable<BiologySignInRequest> fetchSignInRequest(boolean needPublicKey) {
        if (needPublicKey) {
            Flowable<BiologySignInRequest> requestFlowable = this.loginManager.fetchPublicKey().doOnNext((Consumer) new Consumer<String>() {
                @Override
                public void accept(String publicKey) {
                    biometricAuthHelper.savePublicKey(publicKey);
                }
            }).map((Function) new Function<String, BiologySignInRequest>() {
                @Override
                public BiologySignInRequest apply(String publicKey) {
                    return buildBiologySignInRequest();
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(requestFlowable, "loginManager.fetchPublic\u2026t()\n                    }");
            return requestFlowable;
        }
        Flowable<BiologySignInRequest> requestFlowable = Flowable.just(buildBiologySignInRequest());
        Intrinsics.checkExpressionValueIsNotNull(requestFlowable, "Flowable.just(buildBiologySignInRequest())");
        return requestFlowable;
    }

    /**
     * Uses the application context, so the toast does not depend on the fragment's context; a null
     * message shows as empty text for Toast.LENGTH_SHORT.
     */
    private final void showErrorToast(LoginError loginError) {
        if (this.view.isActive()) {
            this.view.setLoading(false);
            SignInApplication application = SignInApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
            Context applicationContext = application.getApplicationContext();
            ErrorResponse error = loginError.getErrorResponse();
            Intrinsics.checkExpressionValueIsNotNull(error, "it.errorResponse");
            String message = error.getMessage();
            Toast.makeText(applicationContext, message != null ? (CharSequence) message : (CharSequence) "", Toast.LENGTH_SHORT).show();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
