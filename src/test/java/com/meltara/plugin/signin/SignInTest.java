/*
 * Drives the sign-in plug-in from the app's profile tab against the stubbed backend. Covered are
 * full-form log-in and log-out, wrong passwords, setting a password, gesture pattern, fingerprint
 * and SMS-code log-in, device verification, being pushed out by another device and authorisation
 * through the mobile-bank app. The helpers share the main field, so openProfile must run before
 * those that tap profile views. Every screen started for a result is opened by hand, and its
 * result is handed back with AppDriver.returnTo, innermost screen first. The backend's accounts
 * and tokens are checked alongside the app's AccountHelper state.
 */
package com.meltara.plugin.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.common.view.patternlockview.PatternLockView;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.ui.launch.LaunchActivity;
import com.meltara.plugin.signin.ui.base.SignInAlertDialogActivity;
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity;
import com.meltara.plugin.signin.ui.main.PatternLockSettingActivity;
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class SignInTest {

    /**
     * The account every test signs in with. The backend's account record, tokens and SMS codes are
     * all looked up by this number.
     */
    private static final String MOBILE = "13800000000";

    /**
     * Set only by openProfile and read by every helper that taps a profile view or returns a
     * result to the main screen.
     */
    private Activity main;

    /** From the app's start to the profile tab, logged out. */
    private void openProfile() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        main = AppDriver.launchToMain(launcher);
        BottomNavigationView navigation = main.findViewById(com.meldenix.gold.R.id.navigation);
        // Menu item 3 is the profile tab. The idle lets it lay out before its buttons are clicked.
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        AppDriver.idle(Duration.ZERO);
    }

    /** Taps the profile's log-in button: the sign-in screen the host starts. */
    private ShadowActivity.IntentForResult tapLogIn() {
        main.findViewById(com.meldenix.gold.R.id.profile_login_button).performClick();
        // The sign-in screen is started for a result, so it is taken from that queue. Callers open
        // it and later return its result against this intent.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** A first-time user picks account + password, types both, agrees and logs in. */
    private void logInWithFullForm() {
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = fillFullForm(login);
        // The sign-in screen finishes itself once the server accepts the log-in. Only then is its
        // result returned to main.
        AppDriver.until(signIn::isFinishing);
        AppDriver.returnTo(main, login.intent, signIn);
    }

    private Activity fillFullForm(ShadowActivity.IntentForResult login) {
        Activity signIn = AppDriver.open(login.intent);
        // The account-and-password option is tapped before typing. ll_check is the agreement the
        // form requires before sign_in_button.
        AppDriver.tap(signIn.findViewById(R.id.tv_account_password_login));
        AppDriver.typeSecure(signIn.findViewById(R.id.sign_in_user_name), MOBILE);
        AppDriver.typeSecure(signIn.findViewById(R.id.sign_in_password), "Passw0rd!");
        AppDriver.tap(signIn.findViewById(R.id.ll_check));
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        // Returns without waiting, so each caller handles what follows: the finish in
        // logInWithFullForm, the password-setting form, or device verification.
        return signIn;
    }

    /** The account card opens the settings, where the user logs out. */
    private void logOut() {
        ShadowActivity.IntentForResult settings = openSettings();
        logOutFrom(settings, AppDriver.open(settings.intent));
    }

    private ShadowActivity.IntentForResult openSettings() {
        // The user card sits inside the logged-in layout, so the lookup goes through that layout.
        main.findViewById(com.meldenix.gold.R.id.profile_login_account_layout)
                .findViewById(com.meldenix.gold.R.id.profile_user_account_layout).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private void logOutFrom(ShadowActivity.IntentForResult settings, Activity setting) {
        setting.findViewById(com.meldenix.gold.R.id.tv_logout).performClick();
        AppDriver.idle(Duration.ZERO);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.until(() -> setting.isFinishing() && Backend.get().api.accounts.activeTokens(MOBILE).isEmpty());
        AppDriver.returnTo(main, settings.intent, setting);
    }

    /** The returning user with the right password, then the user draws a pattern twice to set it. */
    private void logInWithPasswordAndSetPattern(ShadowActivity.IntentForResult login, Activity signIn) {
        // Expects a sign-in screen already showing only the password field, as it does for a
        // returning user.
        AppDriver.typeSecure(signIn.findViewById(R.id.sign_in_password), "Passw0rd!");
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        // A password log-in leads to the biometric setting screen. Drawing the same pattern twice
        // sets it, and a different second draw would not.
        ShadowActivity.IntentForResult setup = AppDriver.startedForResult(signIn, BiometricSettingActivity.class);
        Activity biometric = AppDriver.open(setup.intent);
        PatternLockView lock = biometric.findViewById(R.id.pattern_lock_view);
        AppDriver.drawPattern(lock, 0, 1, 2, 5, 8);
        AppDriver.drawPattern(lock, 0, 1, 2, 5, 8);
        AppDriver.until(biometric::isFinishing);
        // Results go back innermost first: biometric to sign-in, which must then finish, and
        // sign-in to main. The wait lets the profile refresh.
        AppDriver.returnTo(signIn, setup.intent, biometric);
        assertTrue(signIn.isFinishing());
        AppDriver.returnTo(main, login.intent, signIn);
        AppDriver.until(this::profileShowsUser);
    }

    /** The mobile-bank app is installed (Robolectric's package manager stands in for it). */
    private static void installBankApp() {
        // Registers an activity for the mobilebank scheme so the app's links into the bank
        // resolve. Tests then read the started intent's query instead of running a bank app.
        android.app.Application app = RuntimeEnvironment.getApplication();
        ComponentName bank = new ComponentName("bank.mobile", "bank.mobile.FunctionJump");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("mobilebank");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bank);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bank, links);
    }

    private boolean profileShowsUser() {
        // The logged-in account layout being shown is how the tests tell that the profile has
        // refreshed after a log-in.
        return main.findViewById(com.meldenix.gold.R.id.profile_login_account_layout).isShown();
    }

    @Test
    public void fullFormLogInShowsTheUserOnTheProfileAndLogOutReturnsToLogIn() {
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        assertTrue(AccountHelper.isLoggedIn());
        // One log-in must leave exactly one active token for the account on the backend.
        assertEquals(1, Backend.get().api.accounts.activeTokens(MOBILE).size());
        TextView name = main.findViewById(com.meldenix.gold.R.id.profile_login_account_layout)
                .findViewById(com.meldenix.gold.R.id.profile_username);
        assertEquals("金先生", name.getText().toString());

        // In the settings the user turns the gesture lock on by drawing it twice.
        ShadowActivity.IntentForResult settings = openSettings();
        Activity setting = AppDriver.open(settings.intent);
        // Clicking the switch's frame starts the pattern setting screen. The switch only shows
        // checked once that screen's result is returned.
        setting.findViewById(com.meldenix.gold.R.id.fl_switch_patternLock).performClick();
        ShadowActivity.IntentForResult gesture = AppDriver.startedForResult(setting, PatternLockSettingActivity.class);
        Activity draw = AppDriver.open(gesture.intent);
        AppDriver.drawPattern(draw.findViewById(R.id.pattern_lock_view), 2, 4, 6, 7, 8);
        AppDriver.drawPattern(draw.findViewById(R.id.pattern_lock_view), 2, 4, 6, 7, 8);
        AppDriver.until(draw::isFinishing);
        AppDriver.returnTo(setting, gesture.intent, draw);
        assertTrue(((CompoundButton) setting.findViewById(com.meldenix.gold.R.id.switch_patternLock)).isChecked());

        // Logs out from this same settings screen, using the intent it was started with for the
        // result.
        logOutFrom(settings, setting);
        assertFalse(AccountHelper.isLoggedIn());
        assertTrue(main.findViewById(com.meldenix.gold.R.id.profile_not_login_layout).isShown());
        Activity signIn = AppDriver.open(tapLogIn().intent);
        // With the pattern lock on, the next sign-in screen opens on the pattern view.
        assertTrue(AppDriver.onScreen(signIn.findViewById(R.id.pattern_lock_view)));

        // The pattern screen's more-options sheet switches to an SMS code.
        AppDriver.tap(signIn.findViewById(R.id.tv_more));
        // switch_sms lives in the sheet's dialog, so it is found through the latest dialog.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.switch_sms));
        assertTrue(AppDriver.onScreen(signIn.findViewById(R.id.sms_verification_send_button)));
    }

    @Test
    public void returningUserIsRefusedAWrongPasswordThenLogsInAndSetsAPattern() {
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        logOut();

        // The returning user only types the password.
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = AppDriver.open(login.intent);
        TextView error = signIn.findViewById(R.id.password_error_message);
        // A wrong password keeps the screen open and shows the error with the tries left, 4 after
        // one failure. The user stays logged out.
        AppDriver.typeSecure(signIn.findViewById(R.id.sign_in_password), "wrong-pass");
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        AppDriver.until(error::isShown);
        assertEquals("账号或密码错误，还可尝试4次", error.getText().toString());
        assertFalse(AccountHelper.isLoggedIn());

        // The same sign-in screen is reused, since the wrong attempt did not end it.
        logInWithPasswordAndSetPattern(login, signIn);
        assertTrue(AccountHelper.isLoggedIn());
    }

    /** The password check (its screen opened directly: nothing in the app starts it) refuses a wrong password
     *  and, cleared with its icon, ends with RESULT_OK on the right one. */
    @Test
    public void signedInUserVerifiesThePasswordAgain() {
        // This local main hides the field, and none of the helpers that read the field are called
        // here. AppDriver.signIn logs the account in without any screen.
        Activity main = AppDriver.startToMain();
        AppDriver.signIn(MOBILE);
        Activity verify = AppDriver.open(new Intent(main, com.meltara.plugin.signin.verify.VerifyActivity.class));
        TextView error = verify.findViewById(R.id.password_error_message);
        AppDriver.typeSecure(verify.findViewById(R.id.sign_in_password), "wrong-pass");
        AppDriver.tap(verify.findViewById(R.id.sign_in_button));
        AppDriver.until(error::isShown);
        assertFalse(verify.isFinishing());
        EditText password = verify.findViewById(R.id.sign_in_password);
        assertTrue(AppDriver.onScreen(password));
        // Aims at the centre of the right compound drawable, the clear icon: width minus right
        // padding minus half the icon width. For example, 300 − 20 − 24/2 = 268. A down and up
        // pair there must empty the field.
        float x = password.getWidth() - password.getPaddingRight() - password.getCompoundDrawables()[2].getBounds().width() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            password.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, password.getHeight() / 2f, 0));
        }
        assertEquals(0, password.length());
        AppDriver.typeSecure(password, "Passw0rd!");
        AppDriver.tap(verify.findViewById(R.id.sign_in_button));
        AppDriver.until(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void userWithoutAPasswordSetsOneAtLogIn() {
        // Clearing the backend's stored password before the app starts turns this account into one
        // without a password.
        Backend.get().api.accounts.find(MOBILE).password = null;
        openProfile();

        // The log-in finds no password and opens the password setting; both fields must match.
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = fillFullForm(login);
        AppDriver.until(() -> signIn.findViewById(R.id.setting_password) != null);
        View form = (View) signIn.findViewById(R.id.setting_password).getParent(); // over the log-in form
        AppDriver.typeSecure(form.findViewById(R.id.setting_password), "Gold1234");
        // Different entries must show the second field's error and keep the form open. The
        // matching retry then saves Gold1234 on the backend.
        AppDriver.typeSecure(form.findViewById(R.id.setting_password_again), "Gold4321");
        AppDriver.tap(form.findViewById(R.id.register_button));
        AppDriver.until(form.findViewById(R.id.password_error_message_again)::isShown);
        AppDriver.typeSecure(form.findViewById(R.id.setting_password_again), "Gold1234");
        AppDriver.tap(form.findViewById(R.id.register_button));
        // Reaching the biometric setting screen shows the new password was accepted and the user
        // is logged in.
        AppDriver.startedForResult(signIn, BiometricSettingActivity.class);
        assertTrue(AccountHelper.isLoggedIn());
        assertEquals("Gold1234", Backend.get().api.accounts.find(MOBILE).password);
    }

    @Test
    public void patternUnlocksAndFiveWrongPatternsTurnItOff() {
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        logOut();
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = AppDriver.open(login.intent);
        logInWithPasswordAndSetPattern(login, signIn);
        logOut();

        // The lock is on, so log-in asks for the pattern; a wrong one counts down.
        login = tapLogIn();
        Activity unlock = AppDriver.open(login.intent);
        PatternLockView lock = unlock.findViewById(R.id.pattern_lock_view);
        TextView hint = unlock.findViewById(R.id.tv_hint);
        // Any pattern other than the 0-1-2-5-8 set earlier is wrong. After one wrong draw the hint
        // shows 4 tries left.
        AppDriver.drawPattern(lock, 0, 3, 6, 7);
        assertEquals("图案错误，还可尝试4次", hint.getText().toString());
        AppDriver.drawPattern(lock, 0, 1, 2, 5, 8);
        AppDriver.until(unlock::isFinishing);
        AppDriver.returnTo(main, login.intent, unlock);
        assertTrue(AccountHelper.isLoggedIn());
        AppDriver.until(this::profileShowsUser);
        logOut();

        // Five wrong patterns: the lock turns itself off and offers the other log-in methods.
        login = tapLogIn();
        unlock = AppDriver.open(login.intent);
        lock = unlock.findViewById(R.id.pattern_lock_view);
        // Five wrong draws use up every try. The dialog with other methods shows, input is
        // disabled, the stored pattern-lock flag turns off, and nobody is logged in.
        for (int i = 0; i < 5; i++) {
            AppDriver.drawPattern(lock, 0, 3, 6, 7);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(lock.getInputEnabled());
        assertFalse(SignInApplication.getInstance().getAppComponent().getSignInPreferences().isPatternLockEnabled());
        assertFalse(AccountHelper.isLoggedIn());
    }

    @Test
    public void anotherDeviceLogInKicksThisSessionOutToTheLogInScreen() throws Exception {
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);

        // An alert broadcast sent by another app is refused: the session stays.
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(otherApp);
        RuntimeEnvironment.getApplication().createPackageContext(otherApp.packageName, 0)
                .sendBroadcast(new Intent("com.meltara.plugin.signin.action.alert"));
        AppDriver.idle(Duration.ZERO);
        assertTrue(AccountHelper.isLoggedIn());

        // The same user logs in elsewhere; the next request with the old token is refused.
        Backend.get().api.accounts.signIn(Backend.get().api.accounts.find(MOBILE), "another-device");
        BottomNavigationView navigation = main.findViewById(com.meldenix.gold.R.id.navigation);
        // Leaving the profile tab and coming back makes the app send a fresh request. The wait
        // ends when the refusal clears the log-in.
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        AppDriver.until(() -> !AccountHelper.isLoggedIn());
        // The alert is started from the application rather than main, so it is read from the
        // application's queue, with its text in the message extra.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInAlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", alert.getStringExtra("message"));
        Activity dialog = AppDriver.open(alert);
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(dialog.isFinishing());

        // Log-in now asks for the password again; "forgot password" leads to the bank app.
        Activity signIn = AppDriver.open(tapLogIn().intent);
        assertTrue(AppDriver.onScreen(signIn.findViewById(R.id.sign_in_password)));
        installBankApp();
        // The forgot-password tap asks for confirmation first. Confirming starts a mobilebank link
        // whose funcid is checked.
        AppDriver.tap(signIn.findViewById(R.id.forget_pwd));
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Uri reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("6014021", reset.getQueryParameter("funcid"));
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        logOut();

        // From the password screen the user switches to an SMS code (its more-options sheet hides that row).
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = AppDriver.open(login.intent);
        AppDriver.tap(signIn.findViewById(R.id.sms_login));
        AppDriver.tap(signIn.findViewById(R.id.sms_verification_send_button));
        // The code is read from the backend once it has been sent. The wrong code typed next is
        // whichever six-digit string differs from it.
        AppDriver.until(() -> Backend.get().api.signIn.lastSmsCode(MOBILE) != null);
        String sent = Backend.get().api.signIn.lastSmsCode(MOBILE);
        EditText code = signIn.findViewById(R.id.sms_verification_edit_text);
        TextView error = signIn.findViewById(R.id.password_error_message);
        code.setText(sent.equals("000000") ? "111111" : "000000");
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        AppDriver.until(() -> error.isShown() && error.getText().toString().equals("验证码错误"));
        assertFalse(AccountHelper.isLoggedIn());

        AppDriver.waitReally(Duration.ofSeconds(1)); // a second tap within a second is ignored
        code.setText(sent);
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        // The right code leads to the biometric setting screen. Skipping it returns through
        // sign-in to main.
        ShadowActivity.IntentForResult setup = AppDriver.startedForResult(signIn, BiometricSettingActivity.class);
        Activity biometric = AppDriver.open(setup.intent);
        AppDriver.tap(biometric.findViewById(R.id.tv_skip));
        AppDriver.returnTo(signIn, setup.intent, biometric);
        AppDriver.returnTo(main, login.intent, signIn);
        assertTrue(AccountHelper.isLoggedIn());
        AppDriver.until(this::profileShowsUser);
    }

    @Test
    public void logInOnANewDeviceIsVerifiedWithAnSmsCode() {
        // Set before start so this device counts as unknown and the full-form log-in is answered
        // with a request for an SMS code.
        Backend.get().api.accounts.requireDeviceVerification = true;
        openProfile();
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = fillFullForm(login);

        // The server asks for a code the first time; the screen for it sends one at once.
        ShadowActivity.IntentForResult verify = AppDriver.startedForResult(signIn, SmsVerificationActivity.class);
        Activity sms = AppDriver.open(verify.intent);
        AppDriver.until(() -> Backend.get().api.signIn.lastSmsCode(MOBILE) != null);
        ((EditText) sms.findViewById(R.id.sms_verification_edit_text)).setText(Backend.get().api.signIn.lastSmsCode(MOBILE));
        AppDriver.tap(sms.findViewById(R.id.sms_code_verify_button));
        ShadowActivity.IntentForResult setup = AppDriver.startedForResult(sms, BiometricSettingActivity.class);
        Activity biometric = AppDriver.open(setup.intent);
        AppDriver.tap(biometric.findViewById(R.id.tv_skip));
        AppDriver.returnTo(sms, setup.intent, biometric);
        assertTrue(sms.isFinishing());
        AppDriver.returnTo(signIn, verify.intent, sms);
        AppDriver.returnTo(main, login.intent, signIn);
        assertTrue(AccountHelper.isLoggedIn());
        AppDriver.until(this::profileShowsUser);
        // Verification must add exactly one trusted device to the account.
        assertEquals(1, Backend.get().api.accounts.find(MOBILE).trustedDevices.size());
    }

    @Test
    public void mobileBankAppAuthorisesTheLogIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        installBankApp();
        openProfile();

        // No account yet, so log-in offers the bank app first.
        Activity signIn = AppDriver.open(tapLogIn().intent);
        // A sign-in screen handed a link with id=1 as its next intent opens the God of Wealth page.
        Activity linked = AppDriver.open(new Intent()
                .setClassName(app, com.meltara.plugin.signin.ui.main.MainActivity.class.getName()));
        // Clears everything started so far, so the next started intent is the one the new link
        // causes.
        shadowOf(app).clearNextStartedActivities();
        // Delivers the link through the running screen's new-intent path. id=1 must start the
        // money web-view activity.
        AppDriver.controller(linked).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("goldapp2://?id=1")));
        assertEquals("com.meldenix.gold.view.webview.money.MoneyWebViewActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(signIn.findViewById(R.id.ll_sign_in));
        // The bank option starts a link whose query carries the function id, the start parameter
        // and the app's own goldapp2 scheme as the redirect.
        Uri asked = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("0351001", asked.getQueryParameter("funcid"));
        assertEquals("here", asked.getQueryParameter("cmb_app_trans_parms_start"));
        assertEquals("goldapp2://", asked.getQueryParameter("redirect_uri"));

        // The bank app authorises and returns through the app's start with a one-time code.
        String code = Backend.get().api.signIn.issueOauthCode(MOBILE);
        AppDriver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("goldapp2://?errorcode=0&code=" + code))
                .setClassName(app, LaunchActivity.class.getName()));
        // The launch page hands the return to the sign-in screen (and may also have moved on to main).
        Intent handed;
        // The launch screen may start other activities too, so started intents are drained until
        // the one for the sign-in MainActivity.
        do {
            handed = shadowOf(app).getNextStartedActivity();
        } while (!handed.getComponent().getClassName().equals(com.meltara.plugin.signin.ui.main.MainActivity.class.getName()));
        Activity authorised = AppDriver.open(handed);
        ShadowActivity.IntentForResult setup = AppDriver.startedForResult(authorised, BiometricSettingActivity.class);
        Activity biometric = AppDriver.open(setup.intent);
        AppDriver.tap(biometric.findViewById(R.id.tv_skip));
        AppDriver.returnTo(authorised, setup.intent, biometric);
        assertTrue(authorised.isFinishing());
        assertTrue(AccountHelper.isLoggedIn());
        // The bank authorisation must leave exactly one active token on the backend.
        assertEquals(1, Backend.get().api.accounts.activeTokens(MOBILE).size());
    }

    /** Taps the reader until the fingerprint prompt is listening, as a finger on the sensor would. */
    private static void touchReader(ShadowFingerprintManager reader) {
        // authenticationSucceeds throws IllegalStateException while no prompt is listening, so the
        // wait retries until one is.
        AppDriver.until(() -> {
            try {
                reader.authenticationSucceeds();
                return true;
            } catch (IllegalStateException notListening) {
                return false;
            }
        });
    }

    @Test
    public void fingerprintSetRightAfterLogInUnlocksTheNextLogIn() {
        // A device with an enrolled fingerprint and a secure lock screen.
        DeviceKeyStore.install();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The reader reports hardware and one enrolled finger, and the keyguard reports secure,
        // making up the device this test needs.
        ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        logOut();

        // With fingerprint: after the password the user turns fingerprint log-in on.
        ShadowActivity.IntentForResult login = tapLogIn();
        Activity signIn = AppDriver.open(login.intent);
        AppDriver.typeSecure(signIn.findViewById(R.id.sign_in_password), "Passw0rd!");
        AppDriver.tap(signIn.findViewById(R.id.sign_in_button));
        ShadowActivity.IntentForResult setup = AppDriver.startedForResult(signIn, BiometricSettingActivity.class);
        Activity biometric = AppDriver.open(setup.intent);
        // tv_touch_id picks fingerprint. The touch confirms it, and the setting screen then
        // finishes.
        AppDriver.tap(biometric.findViewById(R.id.tv_touch_id));
        touchReader(reader);
        AppDriver.until(biometric::isFinishing);
        AppDriver.returnTo(signIn, setup.intent, biometric);
        AppDriver.returnTo(main, login.intent, signIn);
        AppDriver.until(this::profileShowsUser);
        logOut();

        // The next log-in opens the fingerprint prompt; the finger signs in with the server's key.
        login = tapLogIn();
        Activity unlock = AppDriver.open(login.intent);
        // The next log-in opens straight on the fingerprint prompt, so a touch alone signs in and
        // must leave one active token.
        touchReader(reader);
        AppDriver.until(unlock::isFinishing);
        AppDriver.returnTo(main, login.intent, unlock);
        assertTrue(AccountHelper.isLoggedIn());
        assertEquals(1, Backend.get().api.accounts.activeTokens(MOBILE).size());
    }

    @Test
    public void openAccountStatusIsAskedAgainAtTheNextStart() {
        // The account starts without an open-account card list, so the bind status after log-in is
        // false.
        Backend.get().api.accounts.find(MOBILE).hasOpenAccountCardList = false;
        openProfile();
        logInWithFullForm();
        AppDriver.until(this::profileShowsUser);
        assertFalse(AccountHelper.getBindStatus());

        // At the next start the logged-in user's open-account status is asked for again.
        Activity launch = AppDriver.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        // awaitMovedOn gives the intent the launch screen moves on with. Opening it completes the
        // start, and the bind status must then become true.
        AppDriver.open(AppDriver.awaitMovedOn(launch));
        AppDriver.until(AccountHelper::getBindStatus);
    }
}
