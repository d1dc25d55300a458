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
     * show() is the only path here that sets key_current_location, which updateOptionVisibility
     * reads.
     */
    public static final MoreLoginOptionsFactory Companion = new MoreLoginOptionsFactory(null);

    public SignInPreferences preferencesHelper;

    public BiometricAuthHelper biometricAuthHelper;

    /**
     * Id-to-View cache. It is filled only while getView() is non-null and cleared in
     * onDestroyView.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        MainComponent.Builder signInComponentBuilder = MainComponent.builder();
        SignInApplication application = SignInApplication.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        // Fields are injected before inflation, so shouldHide* can read them once
        // onActivityCreated runs.
        signInComponentBuilder.appComponent(application.getAppComponent()).build().inject(this);
        return layoutInflater.inflate(R.layout.fragment_more_login_options, viewGroup, false);
    }

    /**
     * The view exists by now, so findCachedView can find the rows. Listeners are set before the
     * visibility changes; hidden rows keep their listeners.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupClickListeners();
        updateOptionVisibility();
    }

    // Hides the options that do not apply to the current login location
    private void updateOptionVisibility() {
        Bundle arguments = getArguments();
        // With no arguments the value is null and nothing is hidden. Arguments without the key
        // default to 1.
        Integer valueOf = arguments != null ? Integer.valueOf(arguments.getInt("key_current_location", 1)) : null;
        if (valueOf == null || valueOf.intValue() != 1) {
            if (valueOf == null || valueOf.intValue() != 2) {
                if (valueOf == null || valueOf.intValue() != 3) {
                    // Location 4 hides the SMS and password rows with their lines. Fingerprint and
                    // gesture rows are hidden together with line_first and line_second when their
                    // checks say so.
                    if (valueOf != null && valueOf.intValue() == 4) {
                        TextView textView = (TextView) findCachedView(R.id.switch_sms);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "switch_sms");
                        textView.setVisibility(View.GONE);
                        View lineView = findCachedView(R.id.line_sms);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView, "line_sms");
                        lineView.setVisibility(View.GONE);
                        TextView textView2 = (TextView) findCachedView(R.id.password_input);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView2, "password_input");
                        textView2.setVisibility(View.GONE);
                        View lineView2 = findCachedView(R.id.line_third);
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView2, "line_third");
                        lineView2.setVisibility(View.GONE);
                        if (shouldHideFingerprintLogin()) {
                            TextView textView3 = (TextView) findCachedView(R.id.fingerprint_login);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView3, "fingerprint_login");
                            textView3.setVisibility(View.GONE);
                            View lineView3 = findCachedView(R.id.line_first);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView3, "line_first");
                            lineView3.setVisibility(View.GONE);
                        }
                        if (shouldHideGestureLogin()) {
                            TextView textView4 = (TextView) findCachedView(R.id.gesture_recognition);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView4, "gesture_recognition");
                            textView4.setVisibility(View.GONE);
                            View lineView4 = findCachedView(R.id.line_second);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView4, "line_second");
                            lineView4.setVisibility(View.GONE);
                        }
                    }
                    // Any value other than 1, 2 or 3 ends here; only 4 hides anything.
                    return;
                }
                // Location 3 is like 4, but the fingerprint and gesture rows hide without their
                // divider lines, so line_first and line_second stay visible.
                TextView textView5 = (TextView) findCachedView(R.id.switch_sms);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView5, "switch_sms");
                textView5.setVisibility(View.GONE);
                View lineView5 = findCachedView(R.id.line_sms);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView5, "line_sms");
                lineView5.setVisibility(View.GONE);
                TextView textView6 = (TextView) findCachedView(R.id.password_input);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView6, "password_input");
                textView6.setVisibility(View.GONE);
                View lineView6 = findCachedView(R.id.line_third);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView6, "line_third");
                lineView6.setVisibility(View.GONE);
                if (shouldHideFingerprintLogin()) {
                    TextView textView7 = (TextView) findCachedView(R.id.fingerprint_login);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView7, "fingerprint_login");
                    textView7.setVisibility(View.GONE);
                }
                if (shouldHideGestureLogin()) {
                    TextView textView8 = (TextView) findCachedView(R.id.gesture_recognition);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView8, "gesture_recognition");
                    textView8.setVisibility(View.GONE);
                }
                return;
            }
            // Location 2 always hides the gesture row and line_second. Fingerprint and line_first
            // are hidden only when shouldHideFingerprintLogin is true.
            TextView textView9 = (TextView) findCachedView(R.id.gesture_recognition);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView9, "gesture_recognition");
            textView9.setVisibility(View.GONE);
            View lineView7 = findCachedView(R.id.line_second);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView7, "line_second");
            lineView7.setVisibility(View.GONE);
            if (shouldHideFingerprintLogin()) {
                TextView textView10 = (TextView) findCachedView(R.id.fingerprint_login);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView10, "fingerprint_login");
                textView10.setVisibility(View.GONE);
                View lineView8 = findCachedView(R.id.line_first);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView8, "line_first");
                lineView8.setVisibility(View.GONE);
            }
            return;
        }
        // Location 1, also the default when the key is absent, always hides the fingerprint row
        // and line_first. Gesture and line_second are hidden only when shouldHideGestureLogin is
        // true.
        TextView textView11 = (TextView) findCachedView(R.id.fingerprint_login);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView11, "fingerprint_login");
        textView11.setVisibility(View.GONE);
        View lineView9 = findCachedView(R.id.line_first);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView9, "line_first");
        lineView9.setVisibility(View.GONE);
        if (shouldHideGestureLogin()) {
            TextView textView12 = (TextView) findCachedView(R.id.gesture_recognition);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView12, "gesture_recognition");
            textView12.setVisibility(View.GONE);
            View lineView10 = findCachedView(R.id.line_second);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineView10, "line_second");
            lineView10.setVisibility(View.GONE);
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

        TextView textView2 = (TextView) findCachedView(R.id.switch_input_account);
        textView2.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                EventBus.getDefault().post(new SignInModels());
                dismiss();
            }
        });

        TextView textView3 = (TextView) findCachedView(R.id.password_input);
        textView3.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                EventBus.getDefault().post(new SignInNote());
                dismiss();
            }
        });

        TextView textView4 = (TextView) findCachedView(R.id.fingerprint_login);
        textView4.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The biometric rows differ only in this value: 2 for fingerprint, 1 for gesture
                // recognition.
                EventBus.getDefault().post(new IntHolder(2));
                dismiss();
            }
        });

        TextView textView5 = (TextView) findCachedView(R.id.gesture_recognition);
        textView5.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                EventBus.getDefault().post(new IntHolder(1));
                dismiss();
            }
        });

        TextView textView6 = (TextView) findCachedView(R.id.switch_sms);
        textView6.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                EventBus.getDefault().post(new BooleanFlag(null, 1, null));
                dismiss();
            }
        });
    }

    /**
     * Returns false only when fingerprint is enabled and biometric login is not disabled. For
     * example, enabled with disabled=true returns true, so the row is hidden.
     */
    private boolean shouldHideFingerprintLogin() {
        BiometricAuthHelper biometricAuthHelper2 = this.biometricAuthHelper;
        if (biometricAuthHelper2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricAuthHelper");
        }
        if (biometricAuthHelper2.isFingerprintLoginEnabled()) {
            SignInPreferences preferencesHelper2 = this.preferencesHelper;
            if (preferencesHelper2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            }
            if (!preferencesHelper2.isKickedOut()) {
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
        BiometricAuthHelper biometricAuthHelper2 = this.biometricAuthHelper;
        if (biometricAuthHelper2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("biometricAuthHelper");
        }
        if (biometricAuthHelper2.isGestureLoginEnabled()) {
            SignInPreferences preferencesHelper2 = this.preferencesHelper;
            if (preferencesHelper2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            }
            if (!preferencesHelper2.isKickedOut()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same lookup as the sign fragment: it returns null without caching while getView() is null,
     * and cached nulls are looked up again.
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
        // Drops Views of the destroyed hierarchy so a new view is looked up fresh.
        clearViewCache();
    }

    public static final class MoreLoginOptionsFactory {
        private MoreLoginOptionsFactory() {
        }

        public MoreLoginOptionsFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * i is stored as key_current_location. Values 1 to 4 pick which options
         * updateOptionVisibility hides; any other value leaves all shown. The tag is
         * "more_login_dialog".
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
