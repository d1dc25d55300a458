package com.meldenix.gold.ui.profile.setting.setting;

import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.data.model.SettingStatus;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.push.PushManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the settings screen that loads, syncs and toggles settings through the repository
 * and sends the results to a SettingView. The work runs as Rx flows; most results reach the view
 * only if it is still attached when they arrive, and errors go to ExceptionUtil, to the log or to
 * printStackTrace. The boolean flags loadingSettings, clearingCache and loggingOut are checked
 * before their work starts. pushManager is not a constructor argument;
 * SettingPresenterMembersInjector sets it afterwards, so setPushSwitch, setReminderSwitch and
 * refreshSettings need it injected first. The biometric and gesture getters and setters delegate
 * to BiometricAuthHelper.
 */
public class SettingPresenter extends BasePresenter<SettingView> {
	/**
	 * A repository providing the settings.
	 */
	private com.meldenix.gold.ui.profile.setting.SettingRepository settingRepository;

	private NetworkChecker networkChecker;

	/**
	 * Indicating whether the settings are being loaded.
	 */
	private boolean loadingSettings = false;

    /**
     * Package-private and set after construction by SettingPresenterMembersInjector; null until
     * then.
     */
    PushManager pushManager;

	private UserSession accountManager;

	private BiometricAuthHelper biometricManager;

	/**
	 * A constructor taking in injected dependencies.
	 */
	SettingPresenter(
			com.meldenix.gold.ui.profile.setting.SettingRepository settingRepository,
			NetworkChecker networkChecker,
			UserSession accountManager,
			BiometricAuthHelper biometricManager) {

		this.settingRepository = settingRepository;
		this.networkChecker = networkChecker;
		this.accountManager = accountManager;
		this.biometricManager = biometricManager;
	}

	/**
	 * Only the TO_LOGOUT change type with an attached view brings up the login dialog; any other
	 * change type does nothing.
	 */
	public void checkLogout() {
		if (accountManager.checkUserChange() == UserSession.UserChangeType.TO_LOGOUT && isViewAttached()) {
			getView().showLoginDialog();
		}
	}

	/**
	 * Starts three flows: the locally stored settings, a server sync when an account name exists,
	 * and the cache size.
	 */
	void loadSettings() {
		// A call while loadingSettings is true returns at once, and that also skips the cache-size
		// refresh.
		if (this.loadingSettings) {
			return;
		}

		loadingSettings = true;

		// Unlike the sync and cache-size flows, the local load has no scheduler compose. Both
		// loads feed showSettings, so whichever arrives last is what the screen shows.
		settingRepository.loadSettingData()
				.subscribe(settingStatus -> showSettings(settingStatus), ExceptionUtil::handleException);

		if (AccountHelper.hasAccountName()) {
			// The flag stays true until the sync completes, fails or is disposed, so calls made
			// during a sync are ignored; with no account name the else branch clears it at once.
			settingRepository.syncSettings()
					.compose(RxSchedulers.applyFlowableSchedulers())
					.doFinally(() -> loadingSettings = false)
					.subscribe(settingStatus -> showSettings(settingStatus), ExceptionUtil::handleException);
		} else {
			loadingSettings = false;
		}

		// Runs whether or not an account exists; errors are swallowed and the view is not updated.
		settingRepository.getCacheSize()
				.compose(RxSchedulers.applyFlowableSchedulers())
				.subscribe(message -> {
					if (isViewAttached()) {
						getView().showCacheSize(message);
					}
				}, throwable -> {
				});
	}

	/**
	 * Only the exact string "on" turns a switch on; "off", "ON" or any other value shows it as
	 * off.
	 */
	private void showSettings(SettingStatus settingStatus) {
		if (isViewAttached()) {
			getView().setPushSwitch(settingStatus.getNews().equals("on"));
			getView().setReminderSwitch(settingStatus.getTransaction().equals("on"));
			getView().showBackOnlineTime(settingStatus.getBackgroundOnlineTime());
		}
	}

	/**
	 * The view gets the value the repository emits, not the requested one; if system notifications
	 * are off it gets the hint instead and the switch is not set.
	 */
	void setPushSwitch(boolean checked) {
		settingRepository.setPushSwitch(checked)
				.compose(RxSchedulers.applyFlowableSchedulers())
				.subscribe(b -> {
					if (isViewAttached()) {
						if (pushManager.isNotificationEnabled()) {
							getView().setPushSwitch(b);
						} else {
							getView().showNotEnabledHint();
						}
					}
				}, ExceptionUtil::handleException);
	}

	void setReminderSwitch(boolean checked) {
		// Without network nothing is sent and the user sees showNetworkError.
		if (!networkChecker.isNetworkAvailable()) {
			if (isViewAttached()) {
				getView().showNetworkError();
			}
			return;
		}

		// Without an account name nothing is sent and the view is not told.
		if (AccountHelper.hasAccountName()) {
			settingRepository.updateReminderSetting(checked)
					.compose(RxSchedulers.applyFlowableSchedulers())
					.subscribe(b -> {
						if (isViewAttached()) {
							if (pushManager.isNotificationEnabled()) {
								getView().setReminderSwitch(b);
							} else {
								getView().showNotEnabledHint();
							}
						}
					}, ignored -> {
						// On failure the switch is re-enabled only when the network is available
						// again; otherwise the view is not called.
						if (isViewAttached() && networkChecker.isNetworkAvailable()) {
							getView().enableReminderSwitch();
						}
					});
		}
	}

	/**
	 * Clears the cache and passes the boolean result to showCacheClearResult, then reads and shows
	 * the new size. Failures are only logged.
	 */
	void clearCache() {
		// Checked before any work starts; the doFinally step of the flow resets it to false.
		if (this.clearingCache) {
			return;
		}
		LogUtil.info("SettingPresenter clearCache");

		// Thread hops: the cache is cleared on io, the result is reported on main, the size is
		// read on io, and it is shown on main.
		settingRepository.clearCache()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(clear -> {
					if (isViewAttached()) {
						getView().showCacheClearResult(clear);
					}
				})
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.flatMap(clear -> settingRepository.getCacheSize())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(() -> this.clearingCache = false)
				.subscribe(cacheSize -> {
					if (isViewAttached()) {
						getView().showCacheSize(cacheSize);
					}
				}, throwable -> LogUtil.info("SettingPresenter clearCache failed!"+throwable.getMessage()));
	}

	private boolean clearingCache = false;

	/**
	 * With notifications disabled the hint replaces a reload; otherwise loadSettings runs, with
	 * its own re-entry check.
	 */
	void refreshSettings() {
		if (!pushManager.isNotificationEnabled()) {
			getView().showNotEnabledHint();
		} else {
			loadSettings();
		}
	}

	public boolean isBiometricSupported(){
		return biometricManager.canUseFingerprint();
	}

	public boolean isBiometricEnrolled(){
		return biometricManager.isDeviceSecureForFingerprint();
	}

	/**
	 * Writes the fingerprint-login flag, which isBiometricLockEnabled reads back.
	 */
	public void setBiometricLock(boolean enabled) {
		biometricManager.setFingerprintLoginEnabled(enabled);
	}

	public boolean isBiometricLockEnabled(){
		return biometricManager.isFingerprintLoginEnabled();
	}

	/**
	 * Writes the gesture-login flag, which isGestureEnabled reads back.
	 */
	public void setGestureEnabled(boolean enabled) {
		biometricManager.setGestureLoginEnabled(enabled);
	}

	public boolean isGestureEnabled(){
		return biometricManager.isGestureLoginEnabled();
	}

	/**
	 * Writes the account-login flag, which isHiddenGestureEnabled reads back.
	 */
	public void setHiddenGestureEnabled(boolean enabled) {
		biometricManager.setAccountLoginEnabled(enabled);
	}

	public boolean isHiddenGestureEnabled(){
		return biometricManager.isAccountLoginEnabled();
	}

	/**
	 * showLogoutDone is called on the main thread for each emitted value, whatever that value is;
	 * errors are only printed.
	 */
	void loadLogoutStatus() {
		settingRepository.logout()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aBoolean -> getView().showLogoutDone(), Throwable::printStackTrace);
	}

	/**
	 * Set through setLoggingOut and consumed once by onLogout.
	 */
	private boolean loggingOut = false;

	void onLogout() {
		// The flag is cleared before the fetch, so a second onLogout does nothing unless
		// setLoggingOut(true) is called again first.
		if (isLoggingOut()) {
			setLoggingOut(false);
			if (AccountHelper.hasAccountName()) {

				settingRepository.fetchSetting()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(accountInfo -> getView().showAccountInfo(accountInfo),
								Throwable::printStackTrace);
			}
		}
	}

	Boolean isLoggingOut() {
		return loggingOut;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	void setLoggingOut(Boolean value) {
		loggingOut = value;
	}

}
