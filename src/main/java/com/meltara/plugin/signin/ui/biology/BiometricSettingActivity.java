/*
 * Screen shown after SMS sign-in that lets the user set up biometric login and then hands control
 * back to its caller. initViews clears the need-setting preference flag, copies the access token
 * and mobile number from the launching Intent, wires the skip button, and places a fingerprint or
 * pattern-lock setup fragment in content_main depending on whether the biometric helper reports
 * fingerprint as usable. Skip, back and onBiometricSuccess all end in finishWithResult, which
 * returns the same token and mobile. Only onBiometricSuccess also turns the finger switch
 * preference on. preferencesHelper is assigned in initViews, so the callbacks depend on onCreate
 * having run first.
 */
package com.meltara.plugin.signin.ui.biology;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.login.biometricAuth.BiometricDialogFragment;
import com.meltara.plugin.signin.ui.base.BaseActivity;
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class BiometricSettingActivity extends BaseActivity implements BiometricDialogFragment.BiometricDialogListener {
    public static final Companion Companion = new Companion(null);
    private String accessToken;
    private String mobile;
    /**
     * Null until initViews assigns it; every read goes through a check that throws the
     * uninitialized-property exception rather than a NullPointerException.
     */
    private SignInPreferences preferencesHelper;
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Status bar styling runs only on API 23 and later; the color -1 is 0xFFFFFFFF as an ARGB
        // int, which is opaque white.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            decorView.setSystemUiVisibility(8192);
            window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            window.setStatusBarColor(-1);
        }
        // The layout must be set before initViews, which looks up tv_skip and the content_main
        // container in it.
        setContentView(R.layout.activity_biometric_setting);
        initViews();
    }

    private final void initViews() {
        SignInApplication application = SignInApplication.getInstance(getApplicationContext());
        Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get(applicationContext)");
        SignInPreferences preferencesLocal = application.getAppComponent().getSignInPreferences();
        Intrinsics.checkExpressionValueIsNotNull(preferencesLocal, "SignInApplication.get(ap\u2026onent.preferencesHelper()");
        this.preferencesHelper = preferencesLocal;
        preferencesLocal = this.preferencesHelper;
        if (preferencesLocal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }
        // The flag is cleared on entry, so it stays cleared whether the user finishes setup, skips
        // or presses back.
        preferencesLocal.setNeedSettingBiometricLogin(false);
        String accessTokenExtra = getIntent().getStringExtra(SmsVerificationActivity.Companion.getAccessTokenKey());
        // Both extras are required: each check throws if the caller left that key out of the
        // Intent.
        Intrinsics.checkExpressionValueIsNotNull(accessTokenExtra, "intent.getStringExtra(ACCESS_TOKEN)");
        this.accessToken = accessTokenExtra;
        accessTokenExtra = getIntent().getStringExtra(SmsVerificationActivity.Companion.getMobileKey());
        Intrinsics.checkExpressionValueIsNotNull(accessTokenExtra, "intent.getStringExtra(MOBILE)");
        this.mobile = accessTokenExtra;
        ((TextView) findCachedView(R.id.tv_skip)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // Skip reports the same result as a successful setup but leaves the finger switch
                // preference untouched.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finishWithResult();
            }
        });
        SignInApplication appInstance = SignInApplication.getInstance(getApplicationContext());
        Intrinsics.checkExpressionValueIsNotNull(appInstance, "SignInApplication.get(applicationContext)");
        BiometricAuthHelper biometricAuthHelper = appInstance.getAppComponent().getBiometricAuthHelper();
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.content_main);
        // A fragment already in content_main, as after the fragment manager restores state, is
        // kept; only a fresh start chooses between fingerprint and pattern-lock setup.
        if (findFragmentById == null) {
            if (biometricAuthHelper.canUseFingerprint()) {
                findFragmentById = (Fragment) FingerprintSettingFragment.Factory.newInstance();
            } else {
                findFragmentById = (Fragment) PatternLockSettingFragment.Factory.newInstance();
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, findFragmentById).commit();
    }

    /**
     * Result code -1 is Activity.RESULT_OK, so the caller sees success on every path, with the
     * token and mobile passed through unchanged.
     */
    private final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(SmsVerificationActivity.Companion.getAccessTokenKey(), this.accessToken);
        intent.putExtra(SmsVerificationActivity.Companion.getMobileKey(), this.mobile);
        setResult(-1, intent);
        finish();
    }

    /**
     * Back does not cancel: it returns the same OK result as skip.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onBiometricSuccess() {
        SignInPreferences signInPreferences = this.preferencesHelper;
        if (signInPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }
        signInPreferences.setFingerSwitchStatus(true);
        finishWithResult();
    }

    /**
     * Cancelling the biometric dialog does nothing, so the user stays on this screen and can try
     * again or skip.
     */
    @Override
    public void onBiometricCancel() {
    }

    // Looks a view up by id once and caches it
    public View findCachedView(int i) {
        // A null lookup is cached too, but a null entry reads as a miss, so an id with no view is
        // searched again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
