/*
 * Shows a password sign-in screen for a user whose masked name arrives as a fragment argument, and
 * serves as the view for PasswordSignInPresenter. The factory methods put flags in the arguments
 * Bundle, and initViews and initLoginActions read them to hide alternative login controls or
 * change what SMS login receives. A sign-in click hands the account, the field's enctyptText and
 * the typed length to the presenter. The presenter answers through isActive, resetPattern,
 * showMessage, onLoginSuccess, onLoginError and the other view methods. Injection and attachView
 * happen in onCreateView, so nothing may use the presenter before that; onDestroy detaches and
 * releases it.
 */
package com.meltara.plugin.signin.ui.main

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.model.SignInStatus
import com.meltara.plugin.signin.model.SignInMessage
import com.meltara.plugin.signin.data.model.ShowBiometricDialogEvent
import com.meltara.plugin.signin.model.SignInRequest
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.model.BooleanFlag
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity
import com.meltara.plugin.signin.ui.biology.PasswordSignInPresenter
import com.meltara.plugin.signin.ui.biology.PatternLockContract
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity
import com.meldenix.gold.common.datafetch.model.ErrorResponse
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class SignUsePasswordFragment : Fragment(), PatternLockContract.PasswordSignInView {

    /**
     * lateinit and only set by the inject call in onCreateView, so reading any injected field
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: PasswordSignInPresenter

    @Inject
    lateinit var biometricAuthHelper: BiometricAuthHelper

    @Inject
    lateinit var preferencesHelper: SignInPreferences

    /**
     * Every builder stores the name under mask_user_name; flags it leaves out read as false, so
     * the one-argument newInstance shows every control.
     */
    companion object Factory {

        fun newInstance(userName: String?): SignUsePasswordFragment{
            val fragment = SignUsePasswordFragment()
            val args = Bundle()
            args.putString("mask_user_name", userName)
            fragment.arguments = args
            return fragment
        }

        /**
         * With gone true, ll_login and ll_cmb_login become INVISIBLE rather than GONE, so they
         * keep their layout space.
         */
        fun newInstance(userName: String?, gone: Boolean): SignUsePasswordFragment {
            val fragment = SignUsePasswordFragment()
            val args = Bundle()
            args.putString("mask_user_name", userName)
            args.putBoolean("is_gone_other_login", gone)
            fragment.arguments = args
            return fragment
        }

        /**
         * Keeps the other-login rows, removes more_options, and makes the SMS button pass
         * BooleanFlag(true) in initLoginActions.
         */
        fun newInstanceForMoreLogin(userName: String?): SignUsePasswordFragment {
            val fragment = SignUsePasswordFragment()
            val args = Bundle()
            args.putString("mask_user_name", userName)
            args.putBoolean("is_gone_other_login", false)
            args.putBoolean("is_gone_more_login",true)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before attachView, because presenter is a lateinit field filled only by this
        // inject call.
        MainComponent.builder()
            .appComponent(SignInApplication.getInstance().appComponent)
            .build().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_sign_use_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Casts the host to MainActivity, so any other host activity throws; runs after initViews
        // has set text and listeners.
        MainActivity.loadImage(view!!.findViewById(R.id.iv_user), (activity as MainActivity).accountId, (activity as MainActivity).accountNumber)

        initLoginActions()
    }

    private fun initViews() {
        // If the name is missing, setText receives null, which TextView shows as empty text.
        view!!.findViewById<TextView>(R.id.tv_user_name).text = arguments?.getString("mask_user_name")

        // The == true is needed because arguments may be null, and then the safe call yields null
        // instead of a Boolean.
        if(arguments?.getBoolean("is_gone_other_login", false) == true) {
            view!!.findViewById<LinearLayout>(R.id.ll_login).visibility = View.INVISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_cmb_login).visibility = View.INVISIBLE
        }

        if(arguments?.getBoolean("is_gone_more_login", false) == true) {
            view!!.findViewById<TextView>(R.id.more_options).visibility = View.GONE
        }

        view!!.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout).setCationText(getString(R.string.cmb_keyboard_title))
        // Binds the keyboard_layout view to the password field so the two work as a pair.
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).bindKeyboardView(view!!.findViewById(R.id.keyboard_layout))
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any edit hides the error that showRetryCount or showMessage displayed, so an old
            // error disappears as soon as the user types again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
            }
        })
        view!!.findViewById<TextView>(R.id.sign_in_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val password = (activity as MainActivity).password
                // Fall back to the last entered account when the activity has none
                val account = if (password.isNullOrEmpty()) preferencesHelper.lastInputAccount ?: "" else password
                // The length comes from the field's plain text, not from enctyptText; for example,
                // six typed characters send 6.
                presenter.login(account, view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).enctyptText, view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).text.toString().length)
            }

        })
        view!!.findViewById<TextView>(R.id.forget_pwd).setOnClickListener {
            showForgetPasswordDialog()
        }
        view!!.findViewById<TextView>(R.id.more_options).setOnClickListener {
            showMoreLoginOptions()
        }
    }

    private fun initLoginActions() {
        view!!.findViewById<TextView>(R.id.sms_login).setOnClickListener{
            // When opened through newInstanceForMoreLogin, SMS login gets BooleanFlag(true);
            // otherwise it gets null.
            if (arguments?.getBoolean("is_gone_more_login", false) == true) {
                (activity as MainActivity).smsLogin(BooleanFlag(true))
            } else {
                (activity as MainActivity).smsLogin(null)
            }
        }
        // These listeners are stateless singleton objects, so every fragment instance shares the
        // same two.
        view!!.findViewById<LinearLayout>(R.id.ll_cmb_login).setOnClickListener(CmbLoginClickListener)
        // Consuming the long press and turning off long-clickable stops the selection or paste
        // menu from opening on the password field.
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).setOnLongClickListener(LongClickBlocker)
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).setLongClickable(false)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attachView from onCreateView before the presenter is released.
        presenter.detachView()
        presenter.release()
    }

    private fun showForgetPasswordDialog() {
        // Cancel has a null listener, so it only dismisses; OK opens the account function through
        // SignInPresenter with this fragment's context.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.forget_pwd_title)
            .setMessage(R.string.forget_pwd_content)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.app_ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    SignInPresenter.openAccountFunction(requireContext())
                    dialog.dismiss()
                }
            }).show()
    }

    private fun showMoreLoginOptions() {
        // activity!! throws if the fragment is no longer attached when the option is tapped.
        MoreLoginOptionsFragment.Companion.show(activity!!.supportFragmentManager, 3)
    }

    override fun isActive() {
        // The isAdded check matters: a detached fragment's activity is null, and the cast would
        // throw.
        if (isAdded) {
            (activity as MainActivity).showProgress()
        }
    }

    override fun resetPattern() {
        // onLoginSuccess and showBiometricDialog also call this to hide progress before they go
        // on.
        if (isAdded) {
            (activity as MainActivity).hideProgress()
        }
    }

    override fun showRetryCount(count: Int) {
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.VISIBLE
        // count goes to Fragment.getText, which resolves it as a string resource id.
        view!!.findViewById<TextView>(R.id.password_error_message).text = getText(count)
    }

    override fun showMessage(message: String) {
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.password_error_message).text = message
    }

    override fun onLoginSuccess(signInResponse: SignInResponse) {
        // Starts coupon fetching before any branch, so it runs on every successful login.
        startCouponService()
        resetPattern()
        // With the biometric setup flag set, the setting screen opens with the record id and uid
        // under request code 1. Otherwise a SignInMessage is posted.
        if (preferencesHelper.isNeedSettingBiometricLogin && biometricAuthHelper.canUseFingerprint()) {
            val intent = Intent(requireActivity(), BiometricSettingActivity::class.java)
            intent.putExtra(SmsVerificationActivity.accessTokenKey, signInResponse.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, signInResponse.uid)
            startActivityForResult(intent, 1)
        } else if (preferencesHelper.isNeedSettingBiometricLogin) {
            val intent = Intent(requireActivity(), BiometricSettingActivity::class.java)
            intent.putExtra(SmsVerificationActivity.accessTokenKey, signInResponse.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, signInResponse.uid)
            startActivityForResult(intent, 1)
        } else {
            // Only reached when no biometric setup is pending; the event goes to the default
            // EventBus.
            EventBus.getDefault().post(SignInMessage())
        }
    }

    override fun showBiometricDialog() {
        resetPattern()
        // Progress is hidden first, then the event asks another subscriber to show the dialog.
        EventBus.getDefault().post(ShowBiometricDialogEvent())
    }

    override fun onLoginError(errorResponse: ErrorResponse, signInRequest: SignInRequest) {
        val intent = Intent()
        // Every login error leads to SMS verification under request code 0, carrying the uid from
        // the error and the request's device id, account, password (under secret) and push id.
        intent.component = ComponentName(requireActivity(), SmsVerificationActivity::class.java)
        intent.putExtra("UID", errorResponse.uid)
        intent.putExtra("DEVICE_ID", signInRequest.deviceId)
        intent.putExtra("ACCOUNT", signInRequest.account)
        intent.putExtra("secret", signInRequest.password)
        intent.putExtra("MI_PUSH_ID", signInRequest.miPushId)
        startActivityForResult(intent, 0)
    }

    private fun startCouponService() {
        // requireActivity throws if the fragment has been detached when a login succeeds.
        requireActivity().startService(Intent(requireActivity(), FetchCouponsService::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, which hides the password field while the fragment is paused.
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<CompatCmbPwdEditText>(R.id.sign_in_password).visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object CmbLoginClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // Posts a SignInStatus event instead of calling the activity, so the listener needs no
            // reference to a fragment.
            EventBus.getDefault().post(SignInStatus())
        }
    }

    object LongClickBlocker : View.OnLongClickListener {
        /**
         * Returning true consumes the long press, so no default long-press handling follows.
         */
        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }
}
