/*
 * Runs the fingerprint dialog for both sign-in and fingerprint setup, acting as the view for an
 * injected BiometricAuthenticator presenter. Launcher.show builds the fragment with a "need_login"
 * argument and a listener. onAttach then injects the presenter through DaggerBiometricComponent,
 * handing it this fragment as its view. The lifecycle drives the presenter in a fixed order:
 * initCrypto in onActivityCreated, startAuthentication in onResume, cancelAuthentication in
 * onPause and clearDisposables in onDestroy. The view methods redraw the icon, text and buttons,
 * notify the listener, or post SignInNote on the default EventBus. Views are looked up through a
 * per-id cache that is emptied when the view is destroyed.
 */
package com.meltara.plugin.signin.login.biometricAuth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.model.SignInNote;
import com.meltara.plugin.signin.login.biometricAuth.BiometricContract.BiometricView;
import com.meltara.plugin.signin.ui.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

@RequiresApi(value = Build.VERSION_CODES.M)
public final class BiometricDialogFragment extends DialogFragment implements BiometricView {
    /**
     * Shared entry point for showing the dialog; its constructor is private, so show() is the only
     * way to get one.
     */
    public static final Launcher LAUNCHER = new Launcher();
    /**
     * Assigned by PresenterInjector during onAttach, so it is null until the fragment is attached;
     * every lifecycle call from onActivityCreated on relies on that having happened.
     */
    public BiometricAuthenticator presenter;
    /**
     * Chooses between sign-in mode (true) and setup mode (false), which changes the title and the
     * lockout screen; it comes from the fragment arguments.
     */
    private boolean needLogin;
    /**
     * Held only in memory, not in the arguments, so every use checks it for null.
     */
    private BiometricDialogListener listener;
    /**
     * Maps Integer view ids to View objects for getViewById; created lazily on first lookup.
     */
    private HashMap viewCache;

    @Override
    public String getKeyFilePath() {
        Context context = getContext();
        File file = context.getCacheDir();
        return file.getPath() + File.separator + "secret_key.txt";
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public boolean isSignInRequired() {
        return this.needLogin;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerBiometricComponent.builder()
                .signInComponent(SignInApplication.getInstance(context).getAppComponent())
                .viewModule(new ViewModule(this))
                .build().inject(this);
    }

    public final void setListener(BiometricDialogListener biometricDialogListener) {
        this.listener = biometricDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the presenter and listener across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);
        setStyle(0, android.R.style.Theme_Material_Light_Dialog);
        // With cancel disabled, back press and outside touches do nothing; only the buttons or
        // presenter callbacks close the dialog.
        setCancelable(false);
        Bundle arguments = getArguments();
        // With no arguments, needLogin stays false and the dialog runs in setup mode.
        if (arguments != null) {
            setNeedLogin(arguments.getBoolean("need_login", false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.biometric_dialog, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BiometricAuthenticator biometricAuthenticator = this.presenter;
        // Crypto setup happens here because this callback runs before onResume, where
        // authentication starts and needs it.
        biometricAuthenticator.initCrypto();
        ((TextView) getViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The state-loss variant avoids an IllegalStateException when the click lands
                // after the activity saved its state.
                BiometricDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        ((TextView) getViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                BiometricDialogFragment.this.dismissAllowingStateLoss();
                // The confirm button both closes the dialog and broadcasts SignInNote; onLockout
                // may replace this listener in setup mode.
                EventBus.getDefault().post(new SignInNote());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.cmbkb_transparent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        FragmentActivity activity = this.getActivity();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Show the dialog at the bottom, full width
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 80;
        attributes.width = -1;
        // 80 is Gravity.BOTTOM and -1 is MATCH_PARENT; -2 is WRAP_CONTENT, so the height follows
        // the layout.
        attributes.height = -2;
        window.setAttributes(attributes);
        // The title is set on every start so it matches the current mode.
        if (this.isSignInRequired()) {
            TextView tvTitle = (TextView) getViewById(R.id.tv_title);
            tvTitle.setText(getString(R.string.biometric_dialog_title));
        } else {
            TextView tvTitle = (TextView) getViewById(R.id.tv_title);
            tvTitle.setText(getString(R.string.biology_setting_fingerprint));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        BiometricAuthenticator biometricAuthenticator = this.presenter;
        // Starting on each resume and cancelling on each pause keeps the sensor listening only
        // while the dialog is in the foreground.
        biometricAuthenticator.startAuthentication();
    }

    @Override
    public void onPause() {
        super.onPause();
        BiometricAuthenticator biometricAuthenticator = this.presenter;
        biometricAuthenticator.cancelAuthentication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A retained fragment is not destroyed on rotation, so pending presenter work is dropped
        // only when the dialog truly goes away.
        this.presenter.clearDisposables();
    }

    @Override
    public void showErrorRes(int resId) {
        Toast.makeText(getContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFingerprintVerified() {
        ((ImageView) getViewById(R.id.iv_biometric)).setImageResource(R.drawable.ic_fingerprint_successful);
        TextView tvDescription = (TextView) getViewById(R.id.tv_description);
        Context context = getContext();
        tvDescription.setText(context.getString(R.string.fingerprint_open));
        BiometricDialogListener biometricDialogListener = this.listener;
        if (biometricDialogListener != null) {
            biometricDialogListener.onBiometricSuccess();
        }
        View view = getView();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BiometricDialogFragment.this.dismissAllowingStateLoss();
                }
            }, 1000L);
        }
    }

    @Override
    public void onAuthFailed() {
        ((ImageView) getViewById(R.id.iv_biometric)).setImageResource(R.drawable.ic_finger_print);
        TextView tvDescription = (TextView) getViewById(R.id.tv_description);
        Context context = getContext();
        tvDescription.setText(context.getString(R.string.fingerprint_invalid));
    }

    @Override
    public void onLockout() {
        TextView btnConfirm = (TextView) getViewById(R.id.btn_confirm);
        // Only the confirm button remains.
        btnConfirm.setVisibility(View.VISIBLE);
        TextView btnCancel = (TextView) getViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        if (this.isSignInRequired()) {
            ((ImageView) getViewById(R.id.iv_biometric)).setImageResource(R.drawable.ic_fingerprint_fail);
            TextView tvDescription = (TextView) getViewById(R.id.tv_description);
            Context context = getContext();
            tvDescription.setText(context.getString(R.string.fingerprint_error));
            return;
        }
        ((ImageView) getViewById(R.id.iv_biometric)).setImageResource(R.drawable.ic_finger_print);
        TextView tvDescription = (TextView) getViewById(R.id.tv_description);
        Context context = getContext();
        tvDescription.setText(context.getString(R.string.fingerprint_error_from_setting));
        btnCancel = (TextView) getViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        ((TextView) getViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                BiometricDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onSignInSuccess() {
        BiometricDialogListener biometricDialogListener = this.listener;
        if (biometricDialogListener != null) {
            biometricDialogListener.onBiometricSuccess();
        }
        View view = getView();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BiometricDialogFragment.this.dismissAllowingStateLoss();
                }
            }, 1000L);
        }
    }

    @Override
    public void showSignInError() {
        Context context = getContext();
        // Pressing OK opens MainActivity with need_force_login set, then finishes the host
        // activity if it is still there.
        new AlertDialog.Builder(context).setMessage(R.string.fingerprint_login_error_message).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                Intent intent = new Intent(BiometricDialogFragment.this.getContext(), MainActivity.class);
                intent.putExtra("need_force_login", true);
                BiometricDialogFragment.this.startActivity(intent);
                FragmentActivity activity = BiometricDialogFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }).show();
    }

    @Override
    public void showUnavailable() {
        // The listener hears the cancel before the alert appears; the non-cancelable alert's OK
        // then posts SignInNote and closes this dialog.
        BiometricDialogListener biometricDialogListener = this.listener;
        if (biometricDialogListener != null) {
            biometricDialogListener.onBiometricCancel();
        }
        Context context = getContext();
        new AlertDialog.Builder(context).setCancelable(false).setMessage(R.string.fingerprint_enrolled_description).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(DialogInterface dialogInterface, int i) {
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                EventBus.getDefault().post(new SignInNote());
                BiometricDialogFragment.this.dismiss();
            }
        }).show();
    }

    @Override
    public void setLoading(boolean loading) {
        // Toggles between the fingerprint prompt and the progress state; the confirm button is
        // never touched here.
        if (loading) {
            ImageView ivBiometric = (ImageView) this.getViewById(R.id.iv_biometric);
            // INVISIBLE keeps layout space, so the dialog height stays the same when
            // switching to the loading state.
            ivBiometric.setVisibility(View.INVISIBLE);
            TextView tvDescription = (TextView) this.getViewById(R.id.tv_description);
            tvDescription.setVisibility(View.INVISIBLE);
            TextView btnCancel = (TextView) this.getViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.INVISIBLE);
            ProgressBar progressBar = (ProgressBar) this.getViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            TextView tvLoginDescription = (TextView) this.getViewById(R.id.tv_login_description);
            tvLoginDescription.setVisibility(View.VISIBLE);
            return;
        }
        ImageView ivBiometric = (ImageView) this.getViewById(R.id.iv_biometric);
        ivBiometric.setVisibility(View.VISIBLE);
        TextView tvDescription = (TextView) this.getViewById(R.id.tv_description);
        tvDescription.setVisibility(View.VISIBLE);
        TextView btnCancel = (TextView) this.getViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) this.getViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
        TextView tvLoginDescription = (TextView) this.getViewById(R.id.tv_login_description);
        tvLoginDescription.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorMessage(String message) {
        FragmentActivity activity = getActivity();
        // Every case-sensitive occurrence of the fixed phrase is removed from the message; the OK
        // button only dismisses the alert.
        new AlertDialog.Builder(activity).setTitle(R.string.label_fingerprint_login).setMessage(StringsKt.replace(message, "用户名/refresh token错误，", "", false)).setPositiveButton(com.meldenix.gold.common.R.string.app_ok, DismissClickListener.INSTANCE).show();
        // SignInNote is posted as soon as the alert is shown, not when OK is pressed.
        EventBus.getDefault().post(new SignInNote());
    }

    // Looks up a view of the fragment's layout by id, caching the result
    public View getViewById(int id) {
        // A miss (for example, the first call for tv_title) searches the layout and stores the
        // result, so the next call returns it from the map. Ids that findViewById cannot resolve
        // store null and are searched again on every call. With no root view, it returns null
        // without caching.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = this.getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearViewCache() {
        // Cached views belong to one view hierarchy, so they must be cleared before a new one is
        // inflated or lookups would return stale views.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, z);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }

    /**
     * In this fragment, onBiometricCancel fires only from showUnavailable; onBiometricSuccess
     * fires from onFingerprintVerified and onSignInSuccess.
     */
    public interface BiometricDialogListener {
        void onBiometricCancel();

        void onBiometricSuccess();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Adding with a tag and no container shows the fragment as a dialog. Nothing checks for an
         * existing "biometric_login" fragment, so each call adds another dialog.
         */
        public final void show(FragmentManager fragmentManager, BiometricDialogListener biometricDialogListener, boolean needLogin) {
            BiometricDialogFragment biometricDialogFragment = new BiometricDialogFragment();
            biometricDialogFragment.setListener(biometricDialogListener);
            Bundle bundle = new Bundle();
            bundle.putBoolean("need_login", needLogin);
            biometricDialogFragment.setArguments(bundle);
            fragmentManager.beginTransaction().add((Fragment) biometricDialogFragment, "biometric_login").commitAllowingStateLoss();
        }

    }

}
