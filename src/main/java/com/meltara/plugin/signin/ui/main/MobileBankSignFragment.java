/*
 * Fragment for mobile-bank signing that fills its injected fields from MainComponent, inflates its
 * layout, then wires three clickable views. Sign-in and password-login clicks go to shared
 * listeners that post events on the default EventBus, while the description link opens
 * LoginDescriptionActivity for a result. Views are found through a cache tied to the current view
 * hierarchy and emptied in onDestroyView, and lifecycle callbacks are also reported to
 * SensorsDataAutoTrackHelper.
 */
package com.meltara.plugin.signin.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 手机银行签约 fragment
 */
public final class MobileBankSignFragment extends Fragment {

    /**
     * This and the two fields below are filled by inject(this) in onCreateView and stay null
     * before it.
     */
    public SignInPreferences preferencesHelper;

    public LoginManager loginManager;

    public BiometricAuthHelper biometricAuthHelper;

    /**
     * Maps a view id, boxed as Integer, to its looked-up View; created lazily on the first lookup.
     */
    private HashMap viewCache;

    private void initViews() {
    }

    /**
     * Relies on onViewCreated having run, so getView is non-null; each id must exist in the
     * inflated layout, since a null lookup would throw on setOnClickListener.
     */
    private void setupClickListeners() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_sign_in);
        linearLayout.setOnClickListener(SignInClickListener.INSTANCE);

        TextView textView = (TextView) findCachedView(R.id.tv_description);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // getActivity is null once the fragment is detached; throwNpe then throws instead
                // of starting the activity.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }
                // Started from the activity, so the result with request code 10011 reaches the
                // activity's onActivityResult, not this fragment's.
                activity.startActivityForResult(new Intent(getActivity(), LoginDescriptionActivity.class), 10011);
            }
        });

        TextView textView2 = (TextView) findCachedView(R.id.tv_account_password_login);
        textView2.setOnClickListener(PasswordLoginClickListener.INSTANCE);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        MainComponent.Builder signInComponentBuilder = MainComponent.builder();
        SignInApplication application = SignInApplication.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "SignInApplication.get()");
        // Injection runs before inflation so the fields are already set when onViewCreated
        // follows.
        signInComponentBuilder.appComponent(application.getAppComponent()).build().inject(this);
        View inflate = layoutInflater.inflate(R.layout.fragment_mobile_bank_sign, viewGroup, false);
        return inflate;
    }

    /**
     * Entry point whose newInstance returns a fragment with no arguments set.
     */
    public static final MobileBankSignFactory Companion = new MobileBankSignFactory(null);

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        initViews();
        setupClickListeners();
    }

    public View findCachedView(int i) {
        // Example: the first call for R.id.ll_sign_in searches the view tree and stores the
        // result, and later calls return the stored View. If getView is null nothing is stored and
        // null is returned.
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
        // Emptying the cache here keeps a later view hierarchy from being served views of the
        // destroyed one.
        clearViewCache();
    }

    @SensorsDataInstrumented
    @Override // android.support.v4.app.Fragment
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, z);
    }

    @SensorsDataInstrumented
    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override // android.support.v4.app.Fragment
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }

    public static final class MobileBankSignFactory {
        private MobileBankSignFactory() {
        }

        /**
         * The marker argument is ignored; this only calls the private constructor.
         */
        public MobileBankSignFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final MobileBankSignFragment newInstance() {
            MobileBankSignFragment mobileBankSignFragment = new MobileBankSignFragment();

            return mobileBankSignFragment;
        }
    }
}
