/*
 * Shows an SMS-code entry screen inside MainActivity: it asks for a code as soon as its view
 * exists, runs a countdown before a resend is allowed, and submits the typed code through a
 * presenter. onViewCreated sets things up in a fixed order. The presenter is built first,
 * listeners are bound, the arguments are read into account and registerMode, and only then is the
 * first code sent, because sending needs both values. The presenter reports back through the
 * SmsView callbacks, which toggle the host's progress indicator, show verification errors, or hand
 * over to the host's password screen. One countdown timer is created and reused for every resend.
 */
package com.meltara.plugin.signin.ui.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.api.LoginApi
import com.meltara.plugin.signin.model.MobileHolder
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.login.LoginManager
import com.meltara.plugin.signin.ui.main.MainActivity
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import com.meldenix.gold.common.util.DisplayUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SmsRegisterFragment: Fragment(), SmsView {

    /**
     * Nullable, so each presenter?.call does nothing until initPresenter runs; it is released in
     * onDestroy.
     */
    private var presenter: SmsVerificationPresenter? = null
    private lateinit var loginManager: LoginManager

    private var countDownTimer: CountDownTimer? = null

    private var registerNoSecret = false

    /**
     * Stays "0" unless the is_register_no_secret argument is true, which switches it to "1". The
     * value is passed when sending a code and picks which presenter call the sign-in button makes.
     */
    private var registerMode = "0"   // 0;短信登录 1;一网通登录

    /**
     * Set from the ACCOUNT argument, or "" when that argument is missing, so the later account!!
     * reads do not throw once readArguments has run.
     */
    private var account: String? = null

    companion object {

        /**
         * The keys written here are the ones readArguments reads back after the view is created.
         */
        fun newInstance(account: String, uid:String, isRegisterNoSecret:Boolean): SmsRegisterFragment {
            val mInstance = SmsRegisterFragment()
            val args = Bundle()
            args.putString("ACCOUNT", account)
            args.putString("UID", uid)
            args.putBoolean("is_register_no_secret", isRegisterNoSecret)
            mInstance.arguments = args
            return mInstance
        }


        /**
         * Only the length is checked, not the characters: "" and "12345" give false, while
         * "123456" and "abcdef" both give true.
         */
        fun isValidCode(code: String): Boolean {
            return when {
                code.isEmpty() -> false
                code.length == 6 -> true
                else -> false
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_register_sms_verify, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)

        // readArguments must come before startCountdown, because sending uses account and
        // registerMode.
        initPresenter()
        bindClickListeners()
        readArguments()
        startCountdown()
    }

    private fun initPresenter() {
        // Assumes the fragment is attached; context!! throws otherwise.
        val context = context!!

        // The Retrofit-created LoginApi is wrapped in SmsRepository, and the presenter gets the
        // other collaborators from the same application component.
        val dataSource = SignInApplication.getInstance().appComponent.retrofit.create(LoginApi::class.java)

        val repository = SmsRepository(dataSource)

        val biometricAuthHelper = SignInApplication.getInstance().appComponent.biometricAuthHelper

        val dataFetcher = SignInApplication.getInstance().appComponent.dataFetcher

        val loginManager = SignInApplication.getInstance().appComponent.loginManager

        presenter = SmsVerificationPresenter(context, repository, biometricAuthHelper, dataFetcher, loginManager)

        presenter?.attachView(this)

        this.loginManager = SignInApplication.getInstance().appComponent.loginManager
    }

    private fun bindClickListeners() {
        // A resend clears the typed code and goes through startCountdown, which requests a new
        // code and restarts the same timer.
        view!!.findViewById<Button>(R.id.sms_verification_send_button).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.clear()
            startCountdown()
        }

        view!!.findViewById<TextView>(R.id.sign_in_button).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            // The check runs on trimmed text, and any invalid input becomes "", which sends
            // control to the error branch. The presenter calls then read the field's text again.
            val code = if (isValidCode(view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.toString().trim()))
                view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.toString().trim()  else ""
            if (code.isNotEmpty()) {
                if (registerMode == "0") {      // 短信登录
                    presenter?.verifyRegisterCode(account!!, view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.toString())
                } else {                        // 一网通登录
                    presenter?.ywtLogin(account!!, view!!.findViewById<EditText>(R.id.sms_verification_edit_text).text.toString())
                }
            } else {
                // onLoginSuccess hides this message again.
                view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.account_error_message).text = context!!.getString(R.string.input_sms_error)
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun readArguments() {
        account = arguments?.getString("ACCOUNT")?:""
        if (account != null) {
            view!!.findViewById<TextView>(R.id.tv_send_code_to_phone).text = context!!.getString(R.string.send_code_to_phone) + account
        }

        registerNoSecret = arguments?.getBoolean("is_register_no_secret", false) ?: false
        if (registerNoSecret) {
            view!!.findViewById<TextView>(R.id.tv_title).text = context!!.getString(R.string.hello)
            registerMode = "1"
        }
    }

    private fun startCountdown() {
        // The code request goes out before the timer starts. The timer is built only on the first
        // call, by the activity's helper bound to the send button, and later calls just restart
        // it.
        presenter?.sendRegisterCode(account!!, registerMode)
        if (countDownTimer == null) {
            val context = context!!
            val sendButton = view!!.findViewById<Button>(R.id.sms_verification_send_button)
            countDownTimer = SmsVerificationActivity.Companion.startCountdown(context, sendButton)
        }
        countDownTimer?.start()
        SmsVerificationActivity.Companion.disableButton(view!!.findViewById<Button>(R.id.sms_verification_send_button))
        // Besides the activity helper, the button is disabled here and dimmed to 60% alpha.
        disableSendButton()
    }

    private fun disableSendButton() {
        view!!.findViewById<Button>(R.id.sms_verification_send_button).isEnabled = false
        view!!.findViewById<Button>(R.id.sms_verification_send_button).alpha = .6f
    }

    /**
     * The timer is cancelled so that its ticks no longer act on the send button after the fragment
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onSendStarted() {
        // isAdded keeps the cast from running while the fragment is detached; the host is assumed
        // to be MainActivity.
        if (isAdded) (activity as MainActivity).showProgress()
    }

    override fun onLoginSuccess(data: SignInResponse?) {
        view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.INVISIBLE
        // Only a resultStatus of "2" is acted on. A null response or any other status leaves the
        // screen as it is, with the error hidden.
        when (data?.resultStatus) {
            "2" -> {
                DisplayUtil.hideSoftKeyboard(activity!!)
                (activity as MainActivity).showSettingPasswordFragment()
                // showLoginContainer makes this container visible again.
                view!!.findViewById<LinearLayout>(R.id.login_container).visibility = View.GONE
            }
        }
    }


    override fun showSendError(error: ErrorResponse?) {
    }

    override fun showVerifyError(error: ErrorResponse?) {
        view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.VISIBLE
        // A null error leaves the message text empty while the message stays visible.
        view!!.findViewById<TextView>(R.id.account_error_message).text = error?.message
    }

    fun showLoginContainer() {
        view!!.findViewById<LinearLayout>(R.id.login_container).visibility = View.VISIBLE
    }

    override fun showSmsCodeSent(receiverObfuscated: MobileHolder?) {

    }

    override fun onSendFinished() {
        if (isAdded) (activity as MainActivity).hideProgress()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
