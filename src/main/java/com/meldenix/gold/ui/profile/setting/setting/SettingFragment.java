/*
 * Profile settings screen. It covers push and trade-reminder switches, fingerprint, gesture and
 * hidden-gesture locks, back-online time, cache size, account details and logout. User actions go
 * to SettingPresenter, which answers through the SettingView callbacks; these update switches and
 * persist values in AppPreferences. Lock actions need a login: when logged out they start
 * MainActivity for a result, and onActivityResult replays the action by request code (0
 * fingerprint, 1 gesture, 2 after PatternLockSettingActivity). Row visibility is recomputed from
 * AccountHelper on every resume.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltara.plugin.signin.login.biometricAuth.BiometricDialogFragment;
import com.meltara.plugin.signin.ui.main.MainActivity;
import com.meltara.plugin.signin.ui.main.PatternLockSettingActivity;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.push.PushManager;
import com.meldenix.gold.push.PushNotificationHelper;
import com.meldenix.gold.ui.profile.about.AboutActivity;
import com.meldenix.gold.ui.profile.setting.SettingActivity;
import com.meldenix.gold.ui.profile.setting.SettingComponentImpl;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SettingFragment extends Fragment implements BiometricDialogFragment.BiometricDialogListener, SettingView {
    /**
     * Used from onCreateView onward, so it has to be set by the time onCreate returns.
     */
    SettingPresenter presenter;
    AppPreferences preferences;
    /**
     * Only isNotificationEnabled is used; it decides whether push and reminder toggles reach the
     * presenter.
     */
    PushManager pushManager;
    @BindView(R.id.trade_reminder_layout)
    View tradReminderLayout;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.switch_finger)
    SwitchCompat fingerSwitch;
    @BindView(R.id.switch_patternLock)
    SwitchCompat patternLockSwitch;
    @BindView(R.id.switch_hidden_patternLock)
    SwitchCompat hiddenPatternLockSwitch;
    @BindView(R.id.switch_transaction_reminder)
    SwitchCompat reminderSwitch;
    @BindView(R.id.back_online_time)
    TextView backOnlineTime;
    @BindView(R.id.setting_finger_layout)
    ConstraintLayout fingerLayout;
    @BindView(R.id.setting_patternLock_layout)
    ConstraintLayout patternLockLayout;
    @BindView(R.id.setting_hidden_patternLock_layout)
    ConstraintLayout hiddenPatternLockLayout;
    @BindView(R.id.setting_back_online_time_layout)
    View settingBackOnlineTimeLayout;
    @BindView(R.id.switch_information_push)
    SwitchCompat pushSwitch;
    /**
     * Held from ButterKnife.bind in onCreateView until onDestroyView unbinds the bound view
     * fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_account_info)
    LinearLayout llAccountInfo;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.iv_author)
    AppCompatImageView ivAuthor;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which needs presenter, preferences and pushManager already
        // set.
        SettingComponentImpl.builder()
                .appComponent(CMBGoldApplication.from(getContext()).getComponent())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_setting, container, false);
        // Views are bound before the presenter is attached and before initSwitches and
        // initAccountInfo fill them.
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        initSwitches();
        initAccountInfo();
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        presenter.refreshSettings();
        presenter.checkLogout();
        presenter.onLogout();
        // Runs last on every resume, including after returning from the login or pattern-lock
        // screens, so rows reflect the current login and gesture state.
        refreshLayoutVisibility();
    }

    private void initSwitches() {
        // The fingerprint switch has no change listener. It only changes here, in
        // onFingerCloseConfirmed and in onBiometricSuccess.
        fingerSwitch.setChecked(presenter.isBiometricLockEnabled());
        refreshLockSwitches();

        int minutes = preferences.getBackOnlineTime();
        // The stored minute count fills the R.string.minutes format; for example, 10 gives the
        // 10-minute label.
        backOnlineTime.setText(getContext().getString(R.string.minutes, minutes));
        // These listeners fire on every checked change, including the setChecked calls made by the
        // SettingView callbacks below.
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
        reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(this));
    }

    final void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // When notifications are off, the toggle is only visual: nothing is sent and no preference
        // is written.
        if (pushManager.isNotificationEnabled()) {
            presenter.setPushSwitch(isChecked);
        }
    }

    final void onReminderSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (pushManager.isNotificationEnabled()) {
            // The switch stays disabled until setReminderSwitch, showNetworkError or
            // enableReminderSwitch enables it again. This blocks repeat toggles while a
            // request is pending.
            reminderSwitch.setEnabled(false);
            presenter.setReminderSwitch(isChecked);
        }
    }

    private void refreshLockSwitches() {
        // Reads both lock states back from the presenter. Also runs when
        // PatternLockSettingActivity returns with request code 2.
        boolean isGestureLockOpen = presenter.isGestureEnabled();
        patternLockSwitch.setChecked( isGestureLockOpen);
        hiddenPatternLockSwitch.setChecked(presenter.isHiddenGestureEnabled());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before unbind clears the bound view fields.
        presenter.detachView();
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_clean_cache)
    void cleanCache(View view) {
        presenter.clearCache();
    }

    /**
     * Requires the host to be SettingActivity, or the cast throws ClassCastException. It passes on
     * the stored minutes.
     */
    @OnClick(R.id.setting_back_online_time_layout)
    void onBackOnlineTime(View view) {
        //1从setting进入，点击按钮，把时间参数传给backTime页面
        ((SettingActivity) getActivity()).showBackOnlineTime(preferences.getBackOnlineTime());
    }

    @OnClick(R.id.setting_finger_layout)
    @RequiresApi(api = Build.VERSION_CODES.M)
    void onFingerSwitchChanged(View view) {
        // Logged out: start login with request code 0. onActivityResult re-runs this handler once
        // the login succeeds.
        if (!AccountHelper.isLoggedIn()) {
            Intent startIntent = new Intent(getContext(), MainActivity.class);
            startActivityForResult(startIntent, 0);
            return;
        }
        //1初次指纹开关没开，2再次去开关，3开了指纹后开关去关闭
        if (fingerSwitch.isChecked()) {
            // Switch on: ask before turning fingerprint unlock off. Only the positive button
            // changes anything.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_finger_message)
                    .setPositiveButton(R.string.yes, new FingerCloseConfirmListener(this))
                    .setNegativeButton(R.string.no, FingerCloseCancelListener.INSTANCE)
                    .create()
                    .show();
        } else {
            // Switch off: show the biometric dialog when supported, otherwise explain that no
            // fingerprint is enrolled.
            if(presenter.isBiometricSupported()){
                //显示指纹弹窗
                BiometricDialogFragment.LAUNCHER.show(getChildFragmentManager(), this, false);
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.fingerprint_no_enroll_description)
                        .setPositiveButton(R.string.app_ok, null)
                        .create()
                        .show();
            }
        }
    }

    final void onFingerCloseConfirmed(DialogInterface dialog, int which) {
        // Updates the switch, tells the user, then persists the off state through the presenter.
        fingerSwitch.setChecked(false);
        showToast(R.string.fingerprint_close);
        presenter.setBiometricLock(false);
    }

    // Declining keeps the fingerprint switch as it is.
    static final void onFingerCloseCancelled(DialogInterface dialog, int which) {}

    @Override
    public void onBiometricCancel() {}

    @OnClick(R.id.setting_patternLock_layout)
    void onGestureSwitchChanged(View view) {
        // Same login gate as the fingerprint row, with request code 1.
        if (!AccountHelper.isLoggedIn()) {
            Intent startIntent = new Intent(getContext(), MainActivity.class);
            startActivityForResult(startIntent, 1);
            return;
        }
        if (patternLockSwitch.isChecked()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_gesture_message)
                    .setPositiveButton(R.string.yes, new GestureCloseConfirmListener(this))
                    .setNegativeButton(R.string.no, GestureCloseCancelListener.INSTANCE)
                    .create()
                    .show();
        } else {
            // The gesture lock is turned on in PatternLockSettingActivity. The switch updates only
            // when it returns with request code 2.
            Intent lockIntent = new Intent(getActivity(), PatternLockSettingActivity.class);
            startActivityForResult(lockIntent, 2);
        }
    }

    final void onGestureCloseConfirmed(DialogInterface dialog, int which) {
        // Turning the gesture lock off also turns off the hidden gesture lock, which needs it. The
        // hidden row is hidden here directly, because refreshLayoutVisibility only runs on resume.
        patternLockSwitch.setChecked(false);
        showToast(R.string.gesture_close);
        presenter.setGestureEnabled(false);
        hiddenPatternLockLayout.setVisibility(View.GONE);
        presenter.setHiddenGestureEnabled(false);
        hiddenPatternLockSwitch.setChecked(false);
    }

    // Declining keeps the gesture switch as it is.
    static final void onGestureCloseCancelled(DialogInterface dialog, int which) {}

    @OnClick(R.id.setting_hidden_patternLock_layout)
    void onHiddenGestureSwitchChanged(View view) {
        // The whole row is the click target, so the switch is flipped by hand. Unlike the other
        // lock rows, there is no login check or confirmation.
        if (hiddenPatternLockSwitch.isChecked()) {
            hiddenPatternLockSwitch.setChecked(false);
            showToast(R.string.hidden_gesture_close);
            presenter.setHiddenGestureEnabled(false);
        } else {
            hiddenPatternLockSwitch.setChecked(true);
            showToast(R.string.hidden_gesture_open);
            presenter.setHiddenGestureEnabled(true);
        }
    }

    @OnClick(R.id.rl_about)
    void onGotoAcout(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @Override
    public void setPushSwitch(boolean isChecked) {
        preferences.setProfileSettingPush(isChecked);
        pushSwitch.setEnabled(true);
        pushSwitch.setChecked(isChecked);
    }

    @Override
    public void setReminderSwitch(boolean isChecked) {
        reminderSwitch.setEnabled(true);
        preferences.setProfileSettingReminder(isChecked);
        reminderSwitch.setChecked(isChecked);
    }

    @Override
    public void showBackOnlineTime(int minutes) {
        // Persisted before rendering, so a later tap on the row passes this value on through
        // onBackOnlineTime.
        preferences.setBackOnlineTime(minutes);
        backOnlineTime.setText(getContext().getString(R.string.minutes, minutes));
    }

    @Override
    public void showNotEnabledHint() {
        // Resets both preferences and switches, disables the push switch and re-enables the
        // reminder switch. The setChecked calls reach the listeners, which forward to the
        // presenter only if pushManager reports notifications enabled.
        preferences.setProfileSettingPush(false);
        pushSwitch.setChecked(false);
        preferences.setProfileSettingReminder(false);
        reminderSwitch.setChecked(false);
        PushNotificationHelper.INSTANCE.onNotificationDisabled(getActivity());
        pushSwitch.setEnabled(false);
        reminderSwitch.setEnabled(true);
    }

    @Override
    public void showLoginDialog() {
        // Only finishes the host activity, and only if one is attached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showCacheSize(String cachedSize) {
        cacheSize.setText(cachedSize);
    }

    @Override
    public void showCacheClearResult(boolean result) {
        String showStr;
        // Picks the success or failure message from result and shows it as a short toast.
        if (result) {
            showStr = getContext().getString(R.string.clear_cache_success);
        } else {
            showStr = getContext().getString(R.string.clear_cache_failed);
        }
        Toast.makeText(getContext(), showStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetworkError() {
        reminderSwitch.setEnabled(true);
        Toast.makeText(getContext(), R.string.error_network_string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableReminderSwitch() {
        reminderSwitch.setEnabled(true);
    }

    @Override
    public void onBiometricSuccess() {
        // Marks fingerprint unlock as on once the biometric dialog succeeds.
        fingerSwitch.setChecked(true);
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(getContext(), getContext().getString(resId), Toast.LENGTH_SHORT).show();
    }

    final void onAccountImageConfirmed(DialogInterface dialog, int which) {
        // Flags the presenter as logging out before AccountHelper opens its function.
        presenter.setLoggingOut(true);
        AccountHelper.openFunc6014074(getContext());
    }

    /**
     * Every row except login needs an account name, and login needs isLoggedIn. The fingerprint
     * row also needs enrolled biometrics, and the hidden lock row also needs the gesture lock
     * turned on.
     */
    private void refreshLayoutVisibility() {
        llAccountInfo.setVisibility(AccountHelper.hasAccountName() ? View.VISIBLE : View.GONE);
        llLogin.setVisibility(AccountHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        tradReminderLayout.setVisibility(AccountHelper.hasAccountName() ? View.VISIBLE : View.GONE);
        fingerLayout.setVisibility((AccountHelper.hasAccountName() && presenter.isBiometricEnrolled()) ? View.VISIBLE : View.GONE);
        // Read once and used only for the hidden-lock row.
        boolean isGestureLockOpen = presenter.isGestureEnabled();
        patternLockLayout.setVisibility(AccountHelper.hasAccountName() ? View.VISIBLE : View.GONE);
        hiddenPatternLockLayout.setVisibility((AccountHelper.hasAccountName() && isGestureLockOpen) ? View.VISIBLE : View.GONE);
    }

    final void onNicknameConfirmed(DialogInterface dialog, int which) {
        // Same sequence as onAccountImageConfirmed, but opens a different AccountHelper function.
        presenter.setLoggingOut(true);
        AccountHelper.openFunc0010021(getContext());
    }

    @OnClick(R.id.tv_logout)
    void onLogout(View view) {
        // Only the positive button has a listener; cancel just dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.logout_dialog_title)
                .setMessage(R.string.logout_dialog_content)
                .setNegativeButton(R.string.app_cancel, null)
                .setPositiveButton(R.string.app_ok, new LogoutConfirmListener(this))
                .show();
    }

    final void onLogoutConfirmed(DialogInterface dialog, int which) {
        presenter.loadLogoutStatus();
    }

    @Override
    public void showLogoutDone() {
        getActivity().finish();
    }

    void onAccountImageClick(View view) {
        // Has no @OnClick binding, unlike the other click handlers in this class.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.setting_account_iamge)
                .setMessage(R.string.please_go_to_setting_account_image)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.app_ok, new AccountImageConfirmListener(this))
                .show();
    }

    @OnClick(R.id.tv_nick_name)
    void onNicknameClick(View view) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.setting_account_nickname)
                .setMessage(R.string.please_go_to_setting_account_nickname)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.app_ok, new NicknameConfirmListener(this))
                .show();
    }

    @Override
    public void showAccountInfo(AccountInfo info) {
        // Any exception is printed. Views set before it keep their new text, and later ones keep
        // their old text.
        try {
            ImageLoader.INSTANCE.loadProfileImage(info.getProfileImage(), info.getImageHashKey(), ivAuthor);
            tvAuthor.setText(info.getUsername());
            tvPhone.setText(info.getUserAccount());
            // A null or empty nickname shows a fixed placeholder string instead.
            tvNickName.setText(info.getNickname() == null || "".equals(info.getNickname()) ? "未设置" : info.getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAccountInfo() {
        // Fills the views from cached data straight away; showAccountInfo can overwrite them
        // later.
        loadUserInfo();
        ivAuthor.setOnClickListener(new AccountImageClickListener(this));
    }

    private void loadUserInfo() {
        // Without an account name nothing is loaded, and the views keep their layout defaults.
        if (AccountHelper.hasAccountName()) {
            try {
                Gson client = CMBGoldApplication.get().getComponent().getGson();
                String accountData = CMBGoldApplication.get().getComponent().getLocalDataSource().getProfileAccountInfo();
                // No cached account data: stop and leave the views as they are.
                if (accountData == null) {
                    return;
                }
                // A null parse result is skipped by the check below, and parse exceptions end in
                // the catch.
                AccountInfo info = client.fromJson(accountData, AccountInfo.class);
                if (info != null) {
                    ImageLoader.INSTANCE.loadProfileImage(info.getProfileImage(), info.getImageHashKey(), ivAuthor);
                    tvAuthor.setText(info.getUsername());
                    tvPhone.setText(info.getUserAccount());
                    tvNickName.setText(info.getNickname() == null || "".equals(info.getNickname()) ? "未设置" : info.getNickname());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 or RESULT_OK (-1) counts as success. Any other result, or a user who is
        // still logged out, does nothing.
        if (resultCode == 1000 || resultCode == -1) {
            if (AccountHelper.isLoggedIn()) {
                switch (requestCode) {
                    case 0:
                        // onFingerSwitchChanged requires API 23, hence the version check. Passing
                        // null is fine because the handler ignores its view.
                        if (Build.VERSION.SDK_INT >= 23) {
                            onFingerSwitchChanged(null);
                        }
                        break;
                    case 1:
                        // Replays the gesture row click after the login from request code 1.
                        onGestureSwitchChanged(null);

                        break;
                    case 2:
                        // After PatternLockSettingActivity, both lock switches are re-read; row
                        // visibility follows in onResume.
                        refreshLockSwitches();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
