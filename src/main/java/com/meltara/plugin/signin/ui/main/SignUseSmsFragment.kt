/*
 * Runs an SMS-code sign-in screen: the user asks for a code, types it in and taps sign in, and
 * both steps go through an SmsVerificationPresenter built from the app component's preferences,
 * biometric helper, API repository, data fetcher and login manager. onCreate builds the presenter
 * and resolves the account once, and onViewCreated wires the buttons, which need the inflated
 * view. The presenter answers through the SmsView callbacks. These re-enable the sign-in button,
 * show errors and toggle the host's progress indicator, and on a successful result they start a
 * coupon service and either open biometric setup or post a SignInMessage. The fragment must be
 * hosted by MainActivity, which it casts to throughout.
 */
package com.meltara.plugin.signin.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.api.LoginApi
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.model.MobileHolder
import com.meltara.plugin.signin.model.SignInMessage
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity
import com.meltara.plugin.signin.ui.sms.SmsRepository
import com.meltara.plugin.signin.ui.sms.SmsRegisterFragment
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity
import com.meltara.plugin.signin.ui.sms.SmsVerificationPresenter
import com.meltara.plugin.signin.ui.sms.SmsView
import com.meltara.plugin.signin.util.ClickThrottle
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import com.meldenix.gold.common.util.DisplayUtil
import org.greenrobot.eventbus.EventBus

class SignUseSmsFragment : Fragment(), SmsView {
    /**
     * Filled in initDependencies, so it stays null until onCreate has run; handleLoginSuccess
     * dereferences it with !!.
     */
    var settings: SignInPreferences? = null
        private set
    private var biometricAuth: BiometricAuthHelper? = null
    var presenter: SmsVerificationPresenter? = null
        private set
    /**
     * Created on the first code request and reused after that; later requests only call start() on
     * it again.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Resolved once in onCreate and used by sendSmsCode; the sign-in click resolves the account
     * again instead of reading this field.
     */
    private var userAccount: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attachView, because that call goes through presenter, which is null
        // until initDependencies assigns it.
        initDependencies()
        presenter?.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sign_use_sms, container, false)
        return view
    }

    private fun initDependencies() {
        val appComponent = SignInApplication
            .getInstance().appComponent
        settings = appComponent.signInPreferences
        val loginManager = SignInApplication.getInstance().appComponent.loginManager
        biometricAuth = appComponent.biometricAuthHelper
        // Needs a non-null context, which holds here because initDependencies is only called from
        // onCreate, when the fragment is attached.
        presenter = SmsVerificationPresenter(
            context!!,
            SmsRepository(
                SignInApplication.getInstance()
                    .appComponent
                    .retrofit
                    .create(LoginApi::class.java)
            ),
            biometricAuth!!,
            SignInApplication.getInstance().appComponent.dataFetcher,
            loginManager
        )
        // Prefers the host activity's value and falls back to the saved last input account, or to
        // "" if there is none.
        userAccount = (activity as MainActivity).password
        if (userAccount.isNullOrEmpty()) {
            userAccount = settings?.lastInputAccount ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view property only becomes non-null after onCreateView returns, so the view lookups
        // with !! are done from here and not from onCreate.
        initViews()
        MainActivity.loadImage(
            view!!.findViewById<ImageView>(R.id.iv_user),
            (activity as MainActivity).accountId,
            (activity as MainActivity).accountNumber
        )
        setupLoginButtons()
    }

    private fun initViews() {
        // The flag is set only by newInstanceWithoutMoreLogin; without arguments the comparison is
        // false and the option stays visible.
        if (arguments?.getBoolean(IS_GONE_MORE_LOGIN, false) == true) {
            view!!.findViewById<TextView>(R.id.more_options).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tv_user_name).text =
            arguments?.getString(MASK_USER_NAME)
        view!!.findViewById<TextView>(R.id.forget_pwd)
            .setOnClickListener { showForgetPwdDialog() }
        view!!.findViewById<TextView>(R.id.more_options)
            .setOnClickListener { showMoreLoginOptions() }
    }

    private fun setupLoginButtons() {
        view!!.findViewById<TextView>(R.id.password_login).setOnClickListener {
            // The same flag also picks which password-login entry point of MainActivity is used.
            if (arguments?.getBoolean(IS_GONE_MORE_LOGIN, false) == true) {
                (activity as MainActivity).showPasswordLoginAlternate()
            } else {
                (activity as MainActivity).onPasswordLoginEvent(null)
            }
        }
        // Tapping this row posts a SignInStatus event through LoginClickListener.
        view!!.findViewById<LinearLayout>(R.id.ll_cmb_login)
            .setOnClickListener(LoginClickListener)
        view!!.findViewById<TextView>(R.id.sign_in_button).setOnClickListener(View.OnClickListener {
            // If ClickThrottle flags this tap as a double click for the 1000 interval, the handler
            // stops before validation or any login call.
            if (ClickThrottle.CHECKER.isDoubleClick(
                    view!!.findViewById<TextView>(R.id.sign_in_button),
                    1000
                )
            ) {
                return@OnClickListener
            }

            //验证格式是否正确
            if (!SmsRegisterFragment.isValidCode(
                    view!!.findViewById<EditText>(R.id.sms_verification_edit_text)
                        .text
                        .toString().trim())
            ) {
                view!!.findViewById<TextView>(R.id.password_error_message).visibility =
                    View.VISIBLE
                view!!.findViewById<TextView>(R.id.password_error_message).text =
                    requireContext().getString(R.string.input_sms_error)
                return@OnClickListener
            }
            // Disabled so repeat taps can't start another login while one is pending;
            // showVerifyError, onLoginSuccess, showSendError and showSmsCodeSent turn it back on.
            view!!.findViewById<TextView>(R.id.sign_in_button).isEnabled = false
            // Reads the account again at click time, with the same fallback order as
            // initDependencies.
            var userAccount = (activity as MainActivity).password
            if (userAccount.isNullOrEmpty()) {
                userAccount = settings?.lastInputAccount ?: ""
            }
            presenter?.ywtLogin(
                userAccount!!,
                view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.toString()
            )
        })
        view!!.findViewById<Button>(R.id.sms_verification_send_button)
            .setOnClickListener(View.OnClickListener {
                // Clears any previously typed code before a new one is requested.
                view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.clear()
                sendSmsCode()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer here stops it from ticking against this fragment's button after the
        // fragment is destroyed.
        presenter?.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * 显示忘记密码对话框
     */
    private fun showForgetPwdDialog() {
        val dialog = Dialog(activity!!)
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.forget_pwd_dialog, null)
        dialog.setContentView(dialogView)
        // Outside taps don't close the dialog; the confirm button dismisses it through
        // DismissDialogClickListener.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.forget_pwd_dialog_bg)
        }
        dialogView.findViewById<View>(R.id.forget_pwd_confirm)
            .setOnClickListener(DismissDialogClickListener(dialog))
        dialog.show()
    }

    /**
     * 显示更多登录方式
     */
    private fun showMoreLoginOptions() {
        MoreLoginOptionsFragment.Companion.show(activity!!.supportFragmentManager, 4)
    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode() {
        if (presenter != null) {
            // Uses the account resolved in onCreate; the request is skipped when no presenter
            // exists, but the countdown still starts.
            presenter!!.sendRegisterCode(userAccount!!, "1")
        }
        // The timer is bound to the send button on creation, so later taps reuse the same instance
        // instead of building another one.
        if (countDownTimer == null) {
            countDownTimer = SmsVerificationActivity.Companion.startCountdown(
                context!!, view!!.findViewById<Button>(R.id.sms_verification_send_button)
            )
        }
        countDownTimer?.start()
        SmsVerificationActivity.Companion.disableButton(view!!.findViewById<Button>(R.id.sms_verification_send_button))
        // Besides the disableButton helper, this also drops the button's alpha to 0.6.
        disableSendButton()
    }

    private fun disableSendButton() {
        view!!.findViewById<Button>(R.id.sms_verification_send_button)
            .isEnabled = false
        view!!.findViewById<Button>(R.id.sms_verification_send_button).alpha = 0.6f
    }

    override fun showSendError(errorResponse: ErrorResponse?) {
        view!!.findViewById<TextView>(R.id.sign_in_button).isEnabled = true
        // INVISIBLE hides the error text while keeping its layout space, so the screen doesn't
        // shift.
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
    }

    override fun showSmsCodeSent(mobileHolder: MobileHolder?) {
        view!!.findViewById<TextView>(R.id.sign_in_button).isEnabled = true
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
    }

    override fun onLoginSuccess(response: SignInResponse?) {
        DisplayUtil.hideSoftKeyboard(activity!!)
        view!!.findViewById<TextView>(R.id.sign_in_button).isEnabled = true
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
        // A resultStatus of "0" finishes sign-in and "1" switches the host to password login. Any
        // other value, or a null response, only leaves the button re-enabled and the keyboard
        // hidden.
        when(response?.resultStatus){
            "0"->handleLoginSuccess(response)
            "1"->(activity as MainActivity).showPasswordLogin()
        }
    }

    override fun showVerifyError(errorResponse: ErrorResponse?) {
        view!!.findViewById<TextView>(R.id.sign_in_button).isEnabled = true
        // With a null error the label keeps its previous state; a null message is shown as empty
        // text.
        if (errorResponse != null) {
            view!!.findViewById<TextView>(R.id.password_error_message).visibility =
                View.VISIBLE
            view!!.findViewById<TextView>(R.id.password_error_message).text =
                errorResponse.message ?: ""
        }
    }

    private fun handleLoginSuccess(mobileHolder: SignInResponse?) {
        // Runs first on every successful result, before the biometric decision.
        startCouponService()
        // When the preference asks for biometric setup and fingerprint is usable,
        // BiometricSettingActivity opens with recordId under accessTokenKey and uid under
        // mobileKey, using request code 1.
        if (settings!!.isNeedSettingBiometricLogin
            && biometricAuth!!.canUseFingerprint()
        ) {
            val intent = Intent(activity, BiometricSettingActivity::class.java)
                .putExtra(
                    SmsVerificationActivity.accessTokenKey,
                    mobileHolder!!.recordId
                )
                .putExtra(SmsVerificationActivity.mobileKey, mobileHolder.uid)
            startActivityForResult(intent, 1)
            return
        }
        // Reached when either check above fails. The preference alone now decides: if set, the
        // same setup screen opens; if not, sign-in ends by posting SignInMessage.
        if (settings!!.isNeedSettingBiometricLogin) {
            val intent = Intent(activity, BiometricSettingActivity::class.java)
                .putExtra(
                    SmsVerificationActivity.accessTokenKey,
                    mobileHolder!!.recordId
                )
                .putExtra(SmsVerificationActivity.mobileKey, mobileHolder.uid)
            startActivityForResult(intent, 1)
        } else {
            EventBus.getDefault().post(SignInMessage())
        }
    }

    private fun startCouponService() {
        val intent = Intent(activity, FetchCouponsService::class.java)
        activity!!.startService(intent)
    }

    override fun onSendStarted() {
        // Presenter callbacks can arrive after the fragment is detached, when activity is null and
        // the cast would throw, so they are ignored then.
        if (isAdded) {
            (activity as MainActivity).showProgress()
        }
    }

    override fun onSendFinished() {
        if (isAdded) {
            (activity as MainActivity).hideProgress()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val IS_GONE_MORE_LOGIN = "is_gone_more_login"
        private const val MASK_USER_NAME = "mask_user_name"

        /**
         * The masked name fills tv_user_name, and the more-options entry stays visible.
         */
        fun newInstance(name: String?): SignUseSmsFragment {
            val fragment = SignUseSmsFragment()
            val arguments = Bundle()
            arguments.putString(MASK_USER_NAME, name)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Same as newInstance, but also sets the flag that hides more options and routes password
         * login to showPasswordLoginAlternate.
         */
        fun newInstanceWithoutMoreLogin(name: String?): SignUseSmsFragment {
            val fragment = SignUseSmsFragment()
            val arguments = Bundle()
            arguments.putString(MASK_USER_NAME, name)
            arguments.putBoolean(IS_GONE_MORE_LOGIN, true)
            fragment.arguments = arguments
            return fragment
        }
    }
}
