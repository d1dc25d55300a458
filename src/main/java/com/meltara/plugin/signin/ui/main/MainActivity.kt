/*
 * Hosts the sign-in flow in one fragment container and picks the login fragment to show from
 * intent extras and stored preferences. Fragments are then swapped in response to EventBus events
 * delivered on the main thread. Collaborators come from the application component while the object
 * is constructed, where a presenter is also built with this activity as its view and stored
 * account info is loaded, all before onCreate runs. Outcomes go back to the caller through
 * setResult with code 1000, carrying the login manager's state and, on success, its token.
 * onCreate registers the bus subscriber and back-stack listener that onDestroy later removes.
 */
package com.meltara.plugin.signin.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.model.AccountInfo
import com.meltara.plugin.signin.model.BooleanFlag
import com.meltara.plugin.signin.model.IntHolder
import com.meltara.plugin.signin.model.MobileNumber
import com.meltara.plugin.signin.model.SignInError
import com.meltara.plugin.signin.model.SignInMessage
import com.meltara.plugin.signin.model.SignInModels
import com.meltara.plugin.signin.model.SignInNote
import com.meltara.plugin.signin.model.SignInRequest
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.model.SignInState
import com.meltara.plugin.signin.model.SignInStatus
import com.meltara.plugin.signin.login.LoginManager
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.login.biometricAuth.BiometricDialogFragment
import com.meltara.plugin.signin.ui.base.ProtocolAlertDialogActivity
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity
import com.meltara.plugin.signin.ui.biology.FingerprintLoginFragment
import com.meltara.plugin.signin.ui.biology.PatternLockLoginFragment
import com.meltara.plugin.signin.ui.sign.setting.SettingPasswordFragment
import com.meltara.plugin.signin.ui.sms.SmsRegisterFragment
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity
import com.meldenix.gold.common.api.AppConfig
import com.meldenix.gold.common.datafetch.DataFetcher
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.common.util.StringUtilsKt.isDigitsOnly
import com.meldenix.gold.common.util.AnalyticsHelperKt.trackLoginType
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for SignInPresenter and as the listener for the biometric dialog, so presenter
 * and dialog callbacks land here as well as bus events.
 */
class MainActivity : AppCompatActivity(), BiometricDialogFragment.BiometricDialogListener, SignInView {
    /**
     * A successful biometric check ends the screen through the same path as a successful login,
     * returning the token and state.
     */
    override fun onBiometricSuccess() {
        finishMySelf(null)
    }

    override fun onBiometricCancel() {
    }


    /**
     * Read by updateMaskedPhone before the last input account, so whatever onSettingPassword
     * stores here becomes the value that gets masked.
     */
    var password: String? = null

    /**
     * When non-empty, refreshMaskedPhone shows this value as it stands, without masking.
     */
    var phoneNumber: String? = null

    /**
     * Filled from the stored account info's profileImage during construction and cleared to an
     * empty string by onSettingPassword.
     */
    var accountId: String? = null

    var accountNumber: String? = null

    /**
     * Kept in a field so onDestroy can remove the same instance it registered in onCreate.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    private var loginManager: LoginManager? = null

    private var preferencesHelper: SignInPreferences? = null

    private var biometricHelper: BiometricAuthHelper? = null

    /**
     * Null means not yet computed; each fragment-switching handler computes it lazily once, and
     * after that only refreshMaskedPhone recomputes it.
     */
    private var maskedPhone: String? = null

    private var presenter: SignInPresenter? = null

    /**
     * Runs during construction, before onCreate, so the application singleton and its component
     * must already exist when the system creates this activity.
     */
    init {
        loginManager = SignInApplication.getInstance().appComponent.loginManager
        preferencesHelper = SignInApplication.getInstance().appComponent.signInPreferences
        val dataFetcher: DataFetcher = SignInApplication.getInstance().appComponent.dataFetcher
        biometricHelper = SignInApplication.getInstance().appComponent.biometricAuthHelper
        presenter = SignInPresenter(this, loginManager, dataFetcher, biometricHelper)
        loadLoginInfo()
    }

    companion object {
        /**
         * Starts this activity only when the intent's data URI has a non-empty errorcode query
         * parameter, and it reuses the caller's intent so that handleAuthResult can read that URI
         * in onCreate.
         */
        fun startMainActivity(context: Context, intent: Intent?) {
            if (intent == null || intent.data?.getQueryParameter("errorcode").isNullOrEmpty()) {
                return
            }
            intent.setClass(context, MainActivity::class.java)
            context.startActivity(intent)
        }


        /**
         * Does nothing for any activity other than MainActivity, so fragments can call it without
         * checking their host.
         */
        fun showProgressFor(activity: FragmentActivity?) {
            if (activity is MainActivity) {
                activity.showProgress()
            }
        }

        fun hideProgressFor(activity: FragmentActivity?) {
            if (activity is MainActivity) {
                activity.hideProgress()
            }
        }

        /**
         * Failures from the image loader are passed to ExceptionUtil instead of propagating to the
         * caller.
         */
        fun loadImage(view: ImageView, url: String?, hashKey: String?) {
            try {
                ImageLoader.loadImage(url, hashKey, view)
            } catch (e: Exception) {
                ExceptionUtil.handleException(e)
            } finally {
            }
        }

        /**
         * Returns true only when the protocol screen was launched with request code 4000; the cast
         * throws ClassCastException for a context that is not an AppCompatActivity.
         */
        fun launchProtocolIfNeeded(preferencesHelper: SignInPreferences, context: Context): Boolean {
            var flag = false
            if (!preferencesHelper.isAgreeProtocol) {
                val intent = Intent(context, ProtocolAlertDialogActivity::class.java)
                (context as AppCompatActivity).startActivityForResult(intent, 4000)
                flag = true
            }
            return flag
        }
    }

    /**
     * setIntent must come first, because handleDeepLink reads the activity's intent property
     * rather than the parameter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleAuthResult(intent)
        handleDeepLink()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status-bar icons need API 23, so below it the default status bar is kept.
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR     //设置状态栏黑色字体
            window.statusBarColor = Color.WHITE
        }
        setContentView(R.layout.activity_login)
        EventBus.getDefault().register(this)

        // The presenter was built in init; attaching here links it to this view once the layout
        // exists.
        presenter?.attachView(this)
        handleAuthResult(intent)

        // Must run before the branch below, which reads isKickedOut from preferences.
        handleKickedOut(intent)

        // Decision order: the account-password extra wins; without force login, an enabled lock
        // leads to pattern or fingerprint unless the user was kicked out, which falls back to
        // password; otherwise, and always under force login, a remembered account means password
        // login, else mobile-bank login.
        val accountPasswordLogin = intent.getBooleanExtra("need_account_password_login", false)
        val launchProtocol = intent.getBooleanExtra("need_force_login", false)
        if (accountPasswordLogin) {
            onAccountAndPasswordLoginEvent(null)
        } else if (!launchProtocol) {
            if (preferencesHelper!!.isAnyLockEnabled) {
                if (preferencesHelper!!.isKickedOut) {
                    onPasswordLoginEvent(null)
                } else {
                    checkPatternOrFingerLogin()
                }
            } else {
                if (!TextUtils.isEmpty(preferencesHelper!!.lastInputAccount)) {
                    onPasswordLoginEvent(null)
                } else {
                    onMobileBankLoginEvent(null)
                }
            }
        } else {
            if (!TextUtils.isEmpty(preferencesHelper!!.lastInputAccount)) {
                onPasswordLoginEvent(null)
            } else {
                onMobileBankLoginEvent(null)
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        // Fragments added on top with addToBackStack hide parts of the one beneath, so when the
        // stack changes the revealed AccountPasswordFragment or SmsRegisterFragment is told to
        // show its controls again.
        backStackListener = FragmentManager.OnBackStackChangedListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fl_container)
            if (null != currentFragment) {
                when {
                    currentFragment is AccountPasswordFragment -> {
                        currentFragment.showCheckBox()
                        currentFragment.showLoginButton()
                    }
                    currentFragment is SmsRegisterFragment -> currentFragment.showLoginContainer()
                }
            }
        }
        supportFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * The errorcode parameter picks the action: "0" passes the code parameter to the presenter to
     * send an SMS code, "-2" and the group "-1" to "-5" each show a short toast, and any other
     * value is ignored.
     */
    private fun handleAuthResult(data: Intent?) {
        if (data == null || data.data == null) {
            return
        }
        try {
            val errorCode = data.data?.getQueryParameter("errorcode")
            if (errorCode != null) {
                when (errorCode) {
                    "0" -> {
                        presenter?.sendSmsCode(data.data?.getQueryParameter("code"))
                    }
                    "-2" -> {
                        Toast.makeText(
                                applicationContext, "授权取消", Toast
                                .LENGTH_SHORT
                        ).show()
                    }
                    "-1", "-3", "-4", "-5" -> {
                        Toast.makeText(
                                applicationContext, "授权错误", Toast
                                .LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        } finally {
        }

    }

    /**
     * Only sets the flag; it is cleared again in finishMySelf after a successful login.
     */
    private fun handleKickedOut(intent: Intent?) {
        val isKickedOut = intent?.getBooleanExtra("is_kicked_out", false) ?: false
        if (isKickedOut) {
            preferencesHelper!!.isKickedOut = true
        }
    }

    /**
     * Fingerprint (value 2) is chosen only when fingerprint login is enabled and the intent
     * carries no loginType extra; in every other case pattern lock (value 1) is used.
     */
    private fun checkPatternOrFingerLogin() {
        val app = SignInApplication.getInstance(applicationContext)
        val helper = app.appComponent.biometricAuthHelper
        val intent = intent
        val loginType = intent?.getStringExtra("loginType")
        if (helper.isFingerprintLoginEnabled() && TextUtils.isEmpty(loginType)) {
            onPatternOrFingerLoginEvent(IntHolder(2))
        } else {
            onPatternOrFingerLoginEvent(IntHolder(1))
        }
    }


    /**
     * Masks password if set, else the last input account; leaves maskedPhone unchanged when both
     * are null. Examples: "12345678901" (11 digits) gives "123*****901", "1234567890123" (13
     * digits) gives "12345*****123", and any other digit string or non-digit text keeps its first
     * and last characters, so "abc" gives "a*****c" and "7" gives "7*****7".
     */
    fun updateMaskedPhone() {
        val rawPhone = if (password.isNullOrEmpty()) preferencesHelper?.lastInputAccount else password
        if (rawPhone == null) return
        val phoneText = StringBuilder()
        if (rawPhone.isEmpty()) {
            maskedPhone = ""
        } else {
            if (isDigitsOnly(rawPhone)) {
                when {
                    rawPhone.length == 11 -> {
                        phoneText.append(rawPhone.substring(0, 3))
                        phoneText.append("*****")
                        phoneText.append(rawPhone.substring(rawPhone.length - 3, rawPhone.length))
                    }
                    rawPhone.length == 13 -> {
                        phoneText.append(rawPhone.substring(0, 5))
                        phoneText.append("*****")
                        phoneText.append(rawPhone.substring(rawPhone.length - 3, rawPhone.length))
                    }
                    else -> {
                        phoneText.append(rawPhone[0])
                        phoneText.append("*****")
                        phoneText.append(rawPhone[rawPhone.length - 1])
                    }
                }
            } else {
                phoneText.append(rawPhone[0])
                phoneText.append("*****")
                phoneText.append(rawPhone[rawPhone.length - 1])
            }
            maskedPhone = phoneText.toString()
        }
    }


    /**
     * Use this to force a fresh value, because the event handlers only compute maskedPhone while
     * it is null.
     */
    fun refreshMaskedPhone() {
        if (!phoneNumber.isNullOrEmpty()) {
            maskedPhone = phoneNumber
        } else {
            updateMaskedPhone()
        }
    }

    /**
     * A registration or set-password fragment on top is popped first; only otherwise is the login
     * marked as logged out and the state returned before the default back handling runs.
     */
    override fun onBackPressed() {
        if (popTopRegistrationFragment()) {
            return
        }
        loginManager?.markLoggedOut()
        val intent = Intent()
        intent.putExtra("state", loginManager?.state)
        setResult(1000, intent)
        super.onBackPressed()
    }

    /**
     * Called directly with null as well as by bus events, and returns the token and state; the
     * kicked-out flag is cleared so the next launch does not force password login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishMySelf(message: SignInMessage?) {
        preferencesHelper?.isKickedOut = false
        val intent = Intent()

        intent.putExtra("token", loginManager?.token)
        intent.putExtra("state", loginManager?.state)
        setResult(1000, intent)

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginFailed(state: SignInState?) {
        val intent = Intent()
        intent.putExtra("state", loginManager?.state)
        setResult(1000, intent)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPatternOrFingerLoginEvent(intHolder: IntHolder?) {
        if (null == maskedPhone) {
            updateMaskedPhone()
        }
        when {
            null != intHolder && 2 == intHolder.value -> {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_container, FingerprintLoginFragment.newInstance(maskedPhone ?: ""))
                        .commit()
                trackLoginType(3)
            }
            null != intHolder && 1 == intHolder.value -> {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_container, PatternLockLoginFragment.newInstance(maskedPhone ?: ""))
                        .commit()
                trackLoginType(4)
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordLoginEvent(signInNote: SignInNote?) {
        if (null == maskedPhone) {
            updateMaskedPhone()
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, SignUsePasswordFragment.newInstance(maskedPhone))
                .commit()
        trackLoginType(2)
    }

    /**
     * 展示账号密码登录
     */
    fun showPasswordLogin() {
        if (null == maskedPhone) {
            updateMaskedPhone()
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, SignUsePasswordFragment.newInstance(maskedPhone, true))
                .commit()
        trackLoginType(2)
    }

    fun showPasswordLoginAlternate() {
        if (null == maskedPhone) {
            updateMaskedPhone()
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, SignUsePasswordFragment.newInstanceForMoreLogin(maskedPhone))
                .commit()
        trackLoginType(2)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountAndPasswordLoginEvent(signInModels: SignInModels?) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, AccountPasswordFragment.newInstance())
                .commit()
        trackLoginType(1)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileBankLoginEvent(actionError: SignInError?) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, MobileBankSignFragment.Companion.newInstance())
                .commit()
        trackLoginType(0)
    }

    /**
     * Only RESULT_OK is handled: request 10011 switches to account-password login, and every other
     * request code, including 1 from the biometric setting screen, finishes with the token.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.debug("onActivityResult requestCode: $requestCode,resultCode:$resultCode")
        if (resultCode == Activity.RESULT_OK) {
            if (10011 == requestCode) {
                onAccountAndPasswordLoginEvent(null)
            } else {
                finishMySelf(null)
            }
        }
    }

    /**
     * Assumes onCreate ran, because backStackListener is only assigned there and is dereferenced
     * with !!.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.release()

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * Any code asking this activity for its package name gets the configured application id rather
     * than the installed package.
     */
    override fun getPackageName(): String {
        return AppConfig.getApplicationId()
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMobileEvent(status: SignInStatus?) {
        presenter?.openDeepLink()
    }

    //Presenter callback start
    override fun showAccountError(message: String?) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast.makeText(SignInApplication.getInstance(), message ?: "", Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String?) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * A finished request records the current state as the result without closing the screen.
     */
    override fun onRequestFinished() {
        loginFailed(null)
    }

    //Login callback
    override fun showLoginSuccess(result: SignInResponse?) {
        startFetchCouponsService()
        if (preferencesHelper?.isNeedSettingBiometricLogin!!) {
            if (biometricHelper?.canUseFingerprint()!!) {
                val intent = Intent(this, BiometricSettingActivity::class.java)
                intent.putExtra(SmsVerificationActivity.accessTokenKey, result?.recordId)
                intent.putExtra(SmsVerificationActivity.mobileKey, result?.uid)
                startActivityForResult(intent, 1)
                return
            }
        }
        if (preferencesHelper?.isNeedSettingBiometricLogin!!) {
            val intent = Intent(this, BiometricSettingActivity::class.java)
            intent.putExtra(SmsVerificationActivity.accessTokenKey, result?.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, result?.uid)
            startActivityForResult(intent, 1)
        } else {
            finishMySelf(null)
        }
    }

    override fun showFirstTimeLogin(error: ErrorResponse?, request: SignInRequest?) {

    }

    private fun startFetchCouponsService() {
        startService(Intent(this, FetchCouponsService::class.java))
    }

    /**
     * Added over the current fragment rather than replacing it, so back restores the screen
     * beneath and triggers the back-stack listener.
     */
    fun addSmsRegisterFragment(account: String, uid: String, registerNoSecret: Boolean) {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, SmsRegisterFragment.newInstance(account, uid, registerNoSecret))
                .addToBackStack(null)
                .commit()
    }

    fun showSettingPasswordFragment() {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, SettingPasswordFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * Returns false for an empty container or any fragment other than the two types that are added
     * on top with addToBackStack.
     */
    private fun popTopRegistrationFragment(): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fl_container) ?: return false
        if (currentFragment is SmsRegisterFragment) {
            supportFragmentManager.popBackStack()
            return true
        }
        if (currentFragment is SettingPasswordFragment) {
            supportFragmentManager.popBackStack()
            return true
        }
        return false
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun smsLogin(smsLogin: BooleanFlag?) {
        if (null == maskedPhone) {
            updateMaskedPhone()
        }
        if (smsLogin?.flag != true) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, SignUseSmsFragment.newInstance(maskedPhone))
                    .commit()
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, SignUseSmsFragment.newInstanceWithoutMoreLogin(maskedPhone))
                    .commit()
        }

    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingPassword(mobileNumber: MobileNumber?) {
        password =  mobileNumber?.mobile
        accountId = ""
        showSettingPasswordFragment()
    }

    /**
     * A null or empty stored string leaves both fields null; a null profileImage throws at the !!
     * and is handled by the catch block, as is a JSON parse failure.
     */
    private fun loadLoginInfo() {
        try {
            val helper = SignInApplication.getInstance().appComponent.signInPreferences
            val accountInfoString = helper.profileAccountInfo
            val accountInfo: AccountInfo
            if (accountInfoString != null && accountInfoString.isNotEmpty()) {
                accountInfo = SignInApplication.getInstance().appComponent.gson.fromJson(accountInfoString, AccountInfo::class.java)
                accountId = accountInfo.profileImage!!
                accountNumber = accountInfo.imageHashKey
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        } finally {
        }
    }

    /**
     * findViewById only works after setContentView in onCreate; calling this earlier fails on a
     * null view.
     */
    fun showProgress() {
        val mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
        mProgressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        val mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
        mProgressBar.visibility = View.GONE
    }

    /**
     * Only an id query parameter equal to "1" acts: it opens a web view activity in another
     * application as a new task, using a URL read from preferences along with a title and a share
     * flag.
     */
    private fun handleDeepLink() {
        if (intent == null || intent.data == null) return
        try {
            val id = intent?.getData()?.getQueryParameter("id")
            if (id == "1") {
                val moneyIntent = Intent()
                moneyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                moneyIntent.component = ComponentName("com.meldenix.gold", "com.meldenix.gold.view.webview.money.MoneyWebViewActivity")
                val minsuDeUrl = SignInApplication.getInstance().appComponent.signInPreferences.godWealthShareApi
                moneyIntent.putExtra("url", minsuDeUrl)
                moneyIntent.putExtra("title", "财神指数")
                moneyIntent.putExtra("share", true)
                startActivity(moneyIntent)
            }
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        } finally {
        }
    }
}
