/*
 * Drives the account-and-password sign-in screen: it injects its collaborators, wires the two
 * secure-keyboard inputs, the agreement checkbox and the buttons, then hands credentials to the
 * presenter, which reports back through the SignInView callbacks implemented here. Login goes
 * ahead only once the agreement icon is selected; otherwise a dialog asks the user to agree first.
 * Results spread through EventBus (SignInState when a request finishes, SignInMessage after
 * success) and through activities for SMS verification or biometric settings. The fragment also
 * receives TextHolder events that start an SMS-code login, so it stays registered from view
 * creation until destroy. Each field pairs a divider colour with an error label, and edits or taps
 * on that field reset both.
 */
package com.meltara.plugin.signin.ui.main

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.model.SignInRequest
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.model.SignInMessage
import com.meltara.plugin.signin.model.SignInState
import com.meltara.plugin.signin.model.TextHolder
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.login.LoginManager
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity
import com.meldenix.gold.common.api.AppConfig
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.common.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountPasswordFragment : Fragment(), SignInView {


    /**
     * Filled by the MainComponent injection in onCreateView; reading any of these four lateinit
     * fields before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SignInPresenter
    @Inject
    lateinit var loginManager: LoginManager
    @Inject
    lateinit var biometricAuthHelper: BiometricAuthHelper
    @Inject
    lateinit var preferencesHelper: SignInPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection has to run here, before onViewCreated, because the steps that follow read the
        // presenter, the preferences and the biometric helper.
        MainComponent.builder().appComponent(SignInApplication.getInstance().appComponent)
            .build()
            .inject(this)

        // Paired with the unregister in onDestroy; while registered, UseMobileBankCodeLogin
        // receives TextHolder posts.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_account_password, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Both inputs bind to the same keyboard_layout view, so they share one on-screen keyboard.
        view.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password)
            .bindKeyboardView(view.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout))
        view.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name)
            .bindKeyboardView(view.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout))
        // The view is attached before the button listeners that call the presenter are installed.
        presenter.attachView(this)
        initInputViews()

        view.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name).setText("")

        // Each time the custom keyboard shows or hides, the forget-password link is re-evaluated;
        // posting to the handler runs that check after the current callback returns instead of
        // inside it.
        view.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout)
            .setVisiableChangedListener(object : CompatCmbKeyboard.VisiableChangedListener {
                override fun onVisiableChanged(visible: Boolean) {
                    handler.removeCallbacks(ForgetPwdVisibilityUpdater())
                    handler.post(ForgetPwdVisibilityUpdater())
                }

            })

        setupButtons()

        showIntroIfNeeded()

        setupProtocolAgreement()

    }


    /**
     * Created along with the fragment, so it uses the looper of the thread that constructs it; it
     * is used only for the forget-password visibility updates.
     */
    private val handler: Handler = Handler()

    private fun setupToolbar() {
        // The toolbar and the register button are configured only when the host is an
        // AppCompatActivity; under any other host the register button keeps the visibility set in
        // the layout.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).delegate.setSupportActionBar(
                view!!.findViewById<Toolbar>(R.id.toolbar)
            )
            (activity as AppCompatActivity).delegate.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).delegate.supportActionBar!!.setDisplayShowHomeEnabled(
                true
            )
            view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(
                R.drawable.icon_chevron_left_grey
            )
            (activity as AppCompatActivity).title = ""
            view!!.findViewById<TextView>(R.id.register_button).visibility = View.VISIBLE
        }
    }

    /**
     * Wires error clearing and the rules between the two fields: any change to the account empties
     * the password, and a change in the account's length makes the next tap on the password field
     * wipe it.
     */
    private fun initInputViews() {
        view!!.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout)
            .setCationText(getString(R.string.cmb_keyboard_title))
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.INVISIBLE
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The flag is set only when the lengths differ. Typing one character (before
                    // 0, count 1) sets it. Replacing one character with another (before 1, count
                    // 1) does not.
                    if (before != count) {
                        accountEdited = true
                    }
                    clearAccountError()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
        )

        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    clearPasswordError()
                }

                override fun afterTextChanged(s: Editable?) {

                }

            }
        )
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    clearAccountError()
                }

            })
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    // The flag is consumed here, so the password is cleared once per account
                    // change rather than on every tap.
                    if (accountEdited) {
                        accountEdited = false
                        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).clearInput()
                    }
                    clearPasswordError()
                }

            })

        // This is a second watcher on the same field: every change to the account text, including
        // a same-length replacement, empties the password.
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).setText("")
                }

            }
        )
    }

    /**
     * Installs the three button actions; sign-in depends on the agreement icon's selected state,
     * which setupProtocolAgreement toggles.
     */
    private fun setupButtons() {
        view!!.findViewById<TextView>(R.id.sign_in_button).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                // isSelected serves as the checkbox state; when it is false, no credentials are
                // sent and the agreement dialog appears instead.
                if (view!!.findViewById<ImageView>(R.id.iv_check).isSelected) {
                    val userName = view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_user_name).text.toString()
                    // The presenter receives the field's enctyptText as the password, and the
                    // length is read separately from the same field's text.
                    val password = view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).enctyptText
                    val passLen = view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).text.toString().length
                    presenter!!.login(userName, password, passLen)
                } else {
                    showProtocolDialog()
                }

            }
        })

        view!!.findViewById<TextView>(R.id.forget_pwd).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                // The local view shadows the fragment's view and holds the dialog content; because
                // outside touches do not cancel the dialog, it closes through its confirm button
                // or the back key.
                val dialog = Dialog(activity!!)
                val view = LayoutInflater.from(activity).inflate(R.layout.forget_pwd_dialog, null)
                dialog.setContentView(view)
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                window!!.setBackgroundDrawableResource(R.drawable.forget_pwd_dialog_bg)
                view.findViewById<View>(R.id.forget_pwd_confirm).setOnClickListener(
                        ForgetPwdDismissListener(dialog))

                dialog.show()
            }
        })

        view!!.findViewById<TextView>(R.id.register_button).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                presenter.openRegister()
            }
        })
    }

    /**
     * Set by the account watcher when the text length changes, and consumed by the next tap on the
     * password field.
     */
    private var accountEdited = false



    /**
     * Shows the account-password guide once; the preference flag is written only after the guide
     * has actually been attached.
     */
    private fun showIntroIfNeeded() {
        if (!preferencesHelper.isAccountPasswordGuide) {
            // The posted work runs after the current pass. By then the fragment may be detached or
            // hidden, and in that case the guide is skipped and the flag stays unset, so the guide
            // can appear next time.
            Handler().post(object :Runnable {
                override fun run() {
                    if (!isAdded || isHidden){
                        return
                    }
                    AccountPasswordIntroView(requireContext()).setTargetView(view!!.findViewById<LinearLayout>(R.id.ll_container))
                    preferencesHelper.markAccountPasswordGuideShown()
                }

            })

        }
    }

    /**
     * EventBus delivers TextHolder posts here on the main thread. The text goes to the presenter
     * as the target for an SMS code, and the loading overlay stays up until a callback such as
     * onRequestFinished hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UseMobileBankCodeLogin(useMobileCodeLogin: TextHolder) {
        showLoading()
        presenter.sendSmsCode(useMobileCodeLogin.text)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached before the presenter is released, and EventBus is unregistered to
        // balance the registration in onCreateView.
        presenter!!.detachView()
        presenter.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The message goes under the account field with a red divider; it stays until the account is
     * edited or tapped.
     */
    override fun showAccountError(text: String?) {
        showAccountErrorState()
        view!!.findViewById<TextView>(R.id.account_error_message).text = text
    }

    /**
     * Every error that is not account-specific appears under the password field.
     */
    override fun showError(text: String?) {
        showPasswordErrorState()
        view!!.findViewById<TextView>(R.id.password_error_message).text = text
    }

    override fun showLoading() {
        view!!.findViewById<RelativeLayout>(R.id.login_process_bar)
            .visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view!!.findViewById<RelativeLayout>(R.id.login_process_bar)
            .visibility = View.GONE
    }

    fun showCheckBox() {
        view!!.findViewById<LinearLayout>(R.id.ll_check).visibility = View.VISIBLE
    }

    fun showLoginButton() {
        view!!.findViewById<TextView>(R.id.sign_in_button).visibility = View.VISIBLE
    }

    /**
     * Starts the coupon service and hides loading. When the fingerprint switch is on, biometric
     * settings open with request code 1, carrying recordId as the access-token extra and uid as
     * the mobile extra; a null response makes both extras null. SignInMessage is posted in every
     * case.
     */
    override fun showLoginSuccess(loginResponse: SignInResponse?) {
        startCouponService()
        view!!.findViewById<RelativeLayout>(R.id.login_process_bar)
            .visibility = View.GONE
        val isFingerLoginOn = preferencesHelper.isFingerSwitchStatus
        if (isFingerLoginOn && biometricAuthHelper.canUseFingerprint()) {
            val intent = Intent(
                activity,
                BiometricSettingActivity::class.java
            )
            intent.putExtra(SmsVerificationActivity.accessTokenKey, loginResponse?.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, loginResponse?.uid)
            startActivityForResult(intent,1)
        }else if (preferencesHelper.isFingerSwitchStatus){
            val intent = Intent(
                activity,
                BiometricSettingActivity::class.java
            )
            intent.putExtra(SmsVerificationActivity.accessTokenKey, loginResponse?.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, loginResponse?.uid)
            startActivityForResult(intent, 1)
        }
        notifyLoginFinished()

    }

    /**
     * Hides the loading overlay, then posts a new SignInState on EventBus for other subscribers.
     */
    override fun onRequestFinished() {
        hideLoading()
        EventBus.getDefault().post(SignInState())
    }

    /**
     * Sends first-time logins to SMS verification with request code 0, forwarding the server's uid
     * and the request's device id, account, password and push id. A null response or request
     * leaves those extras null. requireActivity throws if the fragment is detached.
     */
    override fun showFirstTimeLogin(response: ErrorResponse?, request: SignInRequest?) {
        val intent = Intent()
        intent.component = ComponentName(
            requireActivity(),
            SmsVerificationActivity::class.java
        )
        intent.putExtra("UID", response?.uid)
        intent.putExtra("DEVICE_ID", request?.deviceId)
        intent.putExtra("ACCOUNT", request?.account)
        intent.putExtra("secret", request?.password)
        intent.putExtra("MI_PUSH_ID", request?.miPushId)
        startActivityForResult(intent, 0)
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * run while the fragment is attached.
     */
    private fun startCouponService() {
        val intent = Intent(activity, FetchCouponsService::class.java)
        requireActivity().startService(intent)
    }

    // Shows the forget-password link only while the keyboard is hidden
    private inner class ForgetPwdVisibilityUpdater : () -> Unit {
        override fun invoke() {
            updateForgetPwdVisibility()
        }

        /**
         * Only GONE and VISIBLE are handled; when the keyboard is INVISIBLE, the link keeps its
         * current visibility.
         */
        fun updateForgetPwdVisibility() {
            if (view!!.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout).visibility == View.GONE) {
                view!!.findViewById<TextView>(R.id.forget_pwd).visibility = View.VISIBLE
            } else if (view!!.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout).visibility == View.VISIBLE) {
                view!!.findViewById<TextView>(R.id.forget_pwd).visibility = View.GONE
            }
        }
    }

    private val visibleRect: Rect = Rect()

    private fun notifyLoginFinished() {
        EventBus.getDefault().post(SignInMessage())
    }

    /**
     * A red divider and a visible message mark the error. clearPasswordError restores grey and
     * sets INVISIBLE rather than GONE, so the message keeps its layout space and the form does not
     * shift.
     */
    private fun showPasswordErrorState() {
        view!!.findViewById<View>(R.id.password_divider)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cmb_red))
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.VISIBLE
    }

    private fun showAccountErrorState() {
        view!!.findViewById<View>(R.id.account_divider)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cmb_red))
        view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.VISIBLE
    }

    /**
     * Runs on every account edit and tap, so any account error disappears as soon as the user
     * touches the field.
     */
    private fun clearAccountError() {
        view!!.findViewById<View>(R.id.account_divider)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.cmb_light_grey))
        view!!.findViewById<TextView>(R.id.account_error_message).visibility = View.INVISIBLE
    }

    private fun clearPasswordError() {
        view!!.findViewById<View>(R.id.password_divider)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.cmb_light_grey))
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
    }

    /**
     * Toggles the agreement icon between selected and unselected, with the matching image, and
     * builds the agreement text with two gold links that have no underline.
     */
    private fun setupProtocolAgreement() {
        view!!.findViewById<LinearLayout>(R.id.ll_check).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                if (view!!.findViewById<ImageView>(R.id.iv_check).isSelected) {
                    view!!.findViewById<ImageView>(R.id.iv_check).isSelected = false
                    view!!.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ico_uncheck)
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_check).isSelected = true
                    view!!.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ico_check)
                }
            }
        })
        val stringBuilder = SpannableStringBuilder()
        // The resource string must be at least 33 characters long, or the second setSpan below
        // throws IndexOutOfBoundsException.
        stringBuilder.append(context!!.getString(R.string.agree_protocol_text))
        // Characters 4..18 link to the service agreement, 18..33 to the privacy policy
        stringBuilder.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                WebPageLauncher.openWebPage(
                    requireActivity(), "about/contract.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.cmb_gold)
            }

        }, 4, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                WebPageLauncher.openWebPage(
                    requireActivity(), "about/privacy_contract.html"
                )            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.cmb_gold)
            }

        }, 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        view!!.findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.tv_protocol).text = stringBuilder

    }


    /**
     * The only button is a positive button with no listener, so the dialog informs the user and
     * closes; the checkbox stays unchanged.
     */
    private fun showProtocolDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.cmb_name)
            .setMessage(R.string.please_agree_protocol_first)
            .setPositiveButton(com.meldenix.gold.common.R.string.app_ok, null)
            .show()
    }

    /**
     * These analytics overrides each call super first and then report the lifecycle change to
     * SensorsDataAutoTrackHelper.
     */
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

    /**
     * The companion is named WebPageLauncher, so the span handlers' WebPageLauncher.openWebPage
     * calls resolve to this object.
     */
    companion object WebPageLauncher {
        fun newInstance(): AccountPasswordFragment {
            return AccountPasswordFragment()
        }

        /**
         * Opens CustomWebViewActivity in the host app by explicit component name, loading the
         * fixed base URL with url_title appended. Only the exact path about/privacy_contract.html
         * gets the first title, and every other path, such as about/contract.html, gets the
         * second.
         */
        fun openWebPage(context: Context, url_title: String) {

            val url2 = "https://api-gateway.example//api/"

            val intent = Intent()
            intent.component = ComponentName(
                AppConfig.getApplicationId(),
                "com.meldenix.gold.view.webview.CustomWebViewActivity"
            )
            intent.putExtra("url", url2 + url_title)
            if (url_title=="about/privacy_contract.html"){
                intent.putExtra("title", "示例App用户隐私政策")
            }else{
                intent.putExtra("title", "示例App服务协议")
            }

            intent.putExtra("share", false)
            // A failed launch, such as having no matching activity, is logged and passed to
            // ExceptionUtil instead of propagating to the click handler.
            try {
                context!!.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.error("startCustomWebActivity failed!")
                ExceptionUtil.handleException(e)
            }
        }

    }

}
