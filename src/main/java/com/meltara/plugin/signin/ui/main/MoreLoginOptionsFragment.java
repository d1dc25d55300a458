/*
 * Bottom-sheet menu listing alternative login methods. onCreateView injects the preferences and
 * biometric helper from MainComponent and inflates the layout; onActivityCreated then wires each
 * row and hides rows according to the int location passed in arguments by
 * MoreLoginOptionsFactory.show. Fingerprint and gesture rows are also hidden when their method is
 * not enabled or the stored kicked-out flag is set. Chosen options reach the rest of the app as
 * objects posted to the default EventBus rather than as a return value, and every click dismisses
 * the sheet.
 */
package com.meltara.plugin.signin.ui.main;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.model.BooleanFlag;
import com.meltara.plugin.signin.model.IntHolder;
import com.meltara.plugin.signin.model.SignInModels;
import com.meltara.plugin.signin.model.SignInNote;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 更多账号登录方式
 */
public final class MoreLoginOptionsFragment extends BottomSheetDialogFragment {

    /**
     * Entry point for showing the sheet with a location; see show.
     */
    public static final MoreLoginOptionsFactory Companion = new MoreLoginOptionsFactory(null);

    /**
     * This and biometricAuthHelper are set by inject(this) in onCreateView and are read only by
     * the two shouldHide methods, which throw if they are still null.
     */
    public SignInPreferences preferencesHelper;

    public BiometricAuthHelper biometricAuthHelper;

    /**
     * View id to View cache, filled by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        MainComponent.Builder signInComponentBuilder = MainComponent.builder();
        SignInApplication application = SignInApplication.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        // Injection must precede onActivityCreated, whose visibility checks read both injected
        // fields.
        signInComponentBuilder.appComponent(application.getAppComponent()).build().inject(this);
        return layoutInflater.inflate(R.layout.fragment_more_login_options, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Both steps look views up through getView, which is non-null here because onCreateView
        // has already returned the layout.
        super.onActivityCreated(bundle);
        setupClickListeners();
        updateOptionVisibility();
    }

    // Hides the options that do not apply to the current login location
    private void updateOptionVisibility() {
        Bundle arguments = getArguments();
        // With no arguments the location is null; with arguments lacking the key it defaults to 1.
        // Null or any value other than 1 to 4 falls through every branch and hides nothing.
        Integer valueOf = arguments != null ? Integer.valueOf(arguments.getInt("key_current_location", 1)) : null;
        // The tests are nested negations: a value that does not match falls into the next test, so
        // the block for location 1 comes last, location 2 just before it, and so on inward.
        if (valueOf == null || valueOf.intValue() != 1) {
            if (valueOf == null || valueOf.intValue() != 2) {
                if (valueOf == null || valueOf.intValue() != 3) {
                    // Location 4 hides the SMS and password rows with their dividers, then hides
                    // the fingerprint and gesture rows, each with its divider, when the matching
                    // shouldHide check is true.
                    if (valueOf != null && valueOf.intValue() == 4) {
                        TextView switchSms = (TextView) findCachedView(R.id.switch_sms);
                        // checkExpressionValueIsNotNull throws, naming the row, if the layout
                        // lacks it, rather than failing later on setVisibility.
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(switchSms, "switch_sms");
                        // GONE takes the row out of the layout so the remaining rows close up,
                        // unlike INVISIBLE.
                        switchSms.setVisibility(View.GONE);
                        View lineSms = findCachedView(R.id.line_sms);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineSms, "line_sms");
                        lineSms.setVisibility(View.GONE);
                        TextView passwordInput = (TextView) findCachedView(R.id.password_input);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(passwordInput, "password_input");
                        passwordInput.setVisibility(View.GONE);
                        View lineThird = findCachedView(R.id.line_third);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineThird, "line_third");
                        lineThird.setVisibility(View.GONE);
                        if (shouldHideFingerprintLogin()) {
                            TextView fingerprintLogin = (TextView) findCachedView(R.id.fingerprint_login);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(fingerprintLogin, "fingerprint_login");
                            fingerprintLogin.setVisibility(View.GONE);
                            View lineFirst = findCachedView(R.id.line_first);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineFirst, "line_first");
                            lineFirst.setVisibility(View.GONE);
                        }
                        if (shouldHideGestureLogin()) {
                            TextView gestureRecognition = (TextView) findCachedView(R.id.gesture_recognition);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gestureRecognition, "gesture_recognition");
                            gestureRecognition.setVisibility(View.GONE);
                            View lineSecond = findCachedView(R.id.line_second);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineSecond, "line_second");
                            lineSecond.setVisibility(View.GONE);
                        }
                    }
                    // Reached for location 4 and for any unmatched or null location.
                    return;
                }
                // Location 3 hides the same SMS and password rows as location 4, but for
                // fingerprint and gesture it hides only the rows, leaving line_first and
                // line_second visible.
                TextView switchSms = (TextView) findCachedView(R.id.switch_sms);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(switchSms, "switch_sms");
                switchSms.setVisibility(View.GONE);
                View lineSms = findCachedView(R.id.line_sms);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineSms, "line_sms");
                lineSms.setVisibility(View.GONE);
                TextView passwordInput = (TextView) findCachedView(R.id.password_input);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(passwordInput, "password_input");
                passwordInput.setVisibility(View.GONE);
                View lineThird = findCachedView(R.id.line_third);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineThird, "line_third");
                lineThird.setVisibility(View.GONE);
                // Example: fingerprint enabled and not kicked out gives false, so the fingerprint
                // row stays; gesture not enabled gives true below, so the gesture row goes.
                if (shouldHideFingerprintLogin()) {
                    TextView fingerprintLogin = (TextView) findCachedView(R.id.fingerprint_login);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(fingerprintLogin, "fingerprint_login");
                    fingerprintLogin.setVisibility(View.GONE);
                }
                if (shouldHideGestureLogin()) {
                    TextView gestureRecognition = (TextView) findCachedView(R.id.gesture_recognition);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gestureRecognition, "gesture_recognition");
                    gestureRecognition.setVisibility(View.GONE);
                }
                return;
            }
            // Location 2 always hides gesture login and its divider and keeps the SMS and password
            // rows.
            TextView gestureRecognition = (TextView) findCachedView(R.id.gesture_recognition);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gestureRecognition, "gesture_recognition");
            gestureRecognition.setVisibility(View.GONE);
            View lineSecond = findCachedView(R.id.line_second);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineSecond, "line_second");
            lineSecond.setVisibility(View.GONE);
            // Example: fingerprint enabled but isKickedOut true makes shouldHideFingerprintLogin
            // return true, hiding both the fingerprint row and line_first.
            if (shouldHideFingerprintLogin()) {
                TextView fingerprintLogin = (TextView) findCachedView(R.id.fingerprint_login);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(fingerprintLogin, "fingerprint_login");
                fingerprintLogin.setVisibility(View.GONE);
                View lineFirst = findCachedView(R.id.line_first);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineFirst, "line_first");
                lineFirst.setVisibility(View.GONE);
            }
            return;
        }
        // Location 1 always hides fingerprint login and its divider; gesture login follows
        // shouldHideGestureLogin.
        TextView fingerprintLogin = (TextView) findCachedView(R.id.fingerprint_login);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(fingerprintLogin, "fingerprint_login");
        fingerprintLogin.setVisibility(View.GONE);
        View lineFirst = findCachedView(R.id.line_first);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineFirst, "line_first");
        lineFirst.setVisibility(View.GONE);
        if (shouldHideGestureLogin()) {
            TextView gestureRecognition = (TextView) findCachedView(R.id.gesture_recognition);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gestureRecognition, "gesture_recognition");
            gestureRecognition.setVisibility(View.GONE);
            View lineSecond = findCachedView(R.id.line_second);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineSecond, "line_second");
            lineSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Every option dismisses the sheet after its click is tracked and, except cancel, after its
     * object is passed to EventBus.getDefault().post. Rows set to GONE cannot be tapped.
     */
    private void setupClickListeners() {
        TextView optionCancel = (TextView) findCachedView(R.id.option_cancel);
        optionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        TextView switchInputAccount = (TextView) findCachedView(R.id.switch_input_account);
        switchInputAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Posts the same SignInModels event type that PasswordLoginClickListener posts for
                // the password-login link.
                EventBus.getDefault().post(new SignInModels());
                dismiss();
            }
        });

        TextView passwordInput = (TextView) findCachedView(R.id.password_input);
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The password row posts a SignInNote, a different type from the SignInModels sent
                // by switch_input_account.
                EventBus.getDefault().post(new SignInNote());
                dismiss();
            }
        });

        TextView fingerprintLogin = (TextView) findCachedView(R.id.fingerprint_login);
        fingerprintLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The fingerprint and gesture rows post the same IntHolder type and differ only in
                // the int they carry, 2 here and 1 for gesture.
                EventBus.getDefault().post(new IntHolder(2));
                dismiss();
            }
        });

        TextView gestureRecognition = (TextView) findCachedView(R.id.gesture_recognition);
        gestureRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                EventBus.getDefault().post(new IntHolder(1));
                dismiss();
            }
        });

        TextView switchSms = (TextView) findCachedView(R.id.switch_sms);
        switchSms.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The SMS row posts a BooleanFlag, the only event of that type sent from this
                // sheet.
                EventBus.getDefault().post(new BooleanFlag(null, 1, null));
                dismiss();
            }
        });
    }

    /**
     * Returns false only when fingerprint login is enabled and the user is not kicked out; every
     * other case returns true. When fingerprint login is not enabled, preferencesHelper is never
     * read, so its null check is skipped too.
     */
    private boolean shouldHideFingerprintLogin() {
        BiometricAuthHelper authHelper = this.biometricAuthHelper;
        if (authHelper == null) {
            // Throws an error naming the field, so a call before injection fails here rather than
            // with a plain NullPointerException on the next line.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricAuthHelper");
        }
        if (authHelper.isFingerprintLoginEnabled()) {
            SignInPreferences preferences = this.preferencesHelper;
            if (preferences == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            }
            if (!preferences.isKickedOut()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as shouldHideFingerprintLogin, but on isGestureLoginEnabled. The shared
     * isKickedOut flag hides both rows at once.
     */
    private boolean shouldHideGestureLogin() {
        BiometricAuthHelper authHelper = this.biometricAuthHelper;
        if (authHelper == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricAuthHelper");
        }
        // Example: gesture enabled and not kicked out returns false and the row stays; gesture
        // disabled returns true without reading preferences.
        if (authHelper.isGestureLoginEnabled()) {
            SignInPreferences preferences = this.preferencesHelper;
            if (preferences == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            }
            if (!preferences.isKickedOut()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lookups go through getView, so before onCreateView or after the view is destroyed this
     * returns null and caches nothing. Example: switch_sms, fetched first in setupClickListeners,
     * comes straight from the map when updateOptionVisibility asks for it.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            }
            else {
                view = view2.findViewById(i);
                this.viewCache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here makes a later view hierarchy look up fresh views instead of reusing
        // destroyed ones.
        clearViewCache();
    }

    public static final class MoreLoginOptionsFactory {
        private MoreLoginOptionsFactory() {
        }

        /**
         * The marker argument is ignored; this only calls the private constructor.
         */
        public MoreLoginOptionsFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The location is stored under key_current_location, the key updateOptionVisibility reads;
         * values 1 to 4 hide rows and any other value shows every row. Each call adds a new sheet
         * under the tag more_login_dialog, which FragmentManager can use to find it.
         */
        public final void show(FragmentManager fragmentManager, int i) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            Bundle bundle = new Bundle();
            bundle.putInt("key_current_location", i);

            MoreLoginOptionsFragment moreLoginOptionsFragment = new MoreLoginOptionsFragment();
            moreLoginOptionsFragment.setArguments(bundle);
            moreLoginOptionsFragment.show(fragmentManager, "more_login_dialog");
        }
    }
}
