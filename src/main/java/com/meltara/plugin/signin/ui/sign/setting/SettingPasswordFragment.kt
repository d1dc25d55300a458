/*
 * Collects a new password twice through two custom secure-entry fields, checks the first for a
 * length of 6 to 8 and the second for an exact match, then hands the hosting MainActivity's
 * earlier password and both encrypted entries to RegisterPresenter. The presenter answers through
 * the RegisterView callbacks: clearInput and resetForm show and hide MainActivity's progress,
 * showErrorMessage fills the second error label, and onDataLoaded starts a coupon service before
 * opening biometric setup or posting a SignInMessage. The presenter is attached in onViewCreated
 * and detached in onDestroy. The annotated lifecycle overrides forward events to the analytics
 * helper.
 */
package com.meltara.plugin.signin.ui.sign.setting

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.model.SignInMessage
import com.meltara.plugin.signin.model.SignInResponse
import com.meltara.plugin.signin.storage.SignInPreferences
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity
import com.meltara.plugin.signin.ui.main.CompatCmbKeyboard
import com.meltara.plugin.signin.ui.main.CompatCmbPwdEditText
import com.meltara.plugin.signin.ui.main.FetchCouponsService
import com.meltara.plugin.signin.ui.main.MainActivity
import com.meltara.plugin.signin.ui.sign.register.RegisterPresenter
import com.meltara.plugin.signin.ui.sign.register.RegisterView
import com.meltara.plugin.signin.ui.sms.SmsVerificationActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus

class SettingPasswordFragment : Fragment(), RegisterView {

    /**
     * Both are filled in onCreate from the application component and later read with !!, so the
     * sign-in navigation must not run before onCreate.
     */
    private var signInSettings: SignInPreferences? = null
    private var biometricAuthManager: BiometricAuthHelper? = null

    companion object {
        fun newInstance(): SettingPasswordFragment {
            return SettingPasswordFragment()
        }
    }

    /**
     * One presenter per fragment instance; it only has a view to call back between attachView in
     * onViewCreated and detachView in onDestroy.
     */
    private val registerPresenter = RegisterPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        signInSettings = SignInApplication.getInstance().appComponent.signInPreferences
        biometricAuthManager = SignInApplication.getInstance().appComponent.biometricAuthHelper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_setting, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        registerPresenter.attachView(this)
        initViews()
    }

    private fun initViews() {
        // Both password fields bind to the same keyboard_layout view, so one on-screen keyboard
        // serves both entries.
        view!!.findViewById<CompatCmbPwdEditText>(R.id.setting_password).bindKeyboardView(view!!.findViewById(R.id.keyboard_layout))
        view!!.findViewById<CompatCmbKeyboard>(R.id.keyboard_layout).setCationText(getString(R.string.cmb_keyboard_title))
        view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
        view!!.findViewById<CompatCmbPwdEditText>(R.id.setting_password_again).bindKeyboardView(view!!.findViewById(R.id.keyboard_layout))
        view!!.findViewById<TextView>(R.id.password_error_message_again).visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.register_button).setOnClickListener({
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            val passwordEdit = view!!.findViewById<CompatCmbPwdEditText>(R.id.setting_password)
            // The encrypted text is what reaches the presenter, while the length and match checks
            // below use the trimmed plain text, so leading or trailing spaces are not counted.
            val password1 = passwordEdit.enctyptText
            val passwordLength = passwordEdit.text.toString().trim().length
            val passwordAgainEdit = view!!.findViewById<CompatCmbPwdEditText>(R.id.setting_password_again)
            val password2 = passwordAgainEdit.enctyptText
            passwordAgainEdit.text.toString().trim().length
            // Cleared on every tap so a mismatch message from an earlier attempt does not linger
            // once the first field fails.
            view!!.findViewById<TextView>(R.id.password_error_message_again).visibility = View.INVISIBLE

            // The password must be present and between 6 and 8 characters long
            val isPasswordOK: Boolean
            // Emptiness is judged on the encrypted text and length on the plain text; for example
            // 5 characters shows the empty message, 9 shows the maximum message, and 7 passes.
            if (!password1.isNullOrEmpty() && passwordLength >= 6) {
                if (passwordLength > 8) {
                    view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.password_error_message).text = context!!.getText(R.string.password_max_message)
                    isPasswordOK = false
                } else {
                    view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
                    isPasswordOK = true
                }
            } else {
                view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.password_error_message).text = context!!.getText(R.string.password_empty_message)
                isPasswordOK = false
            }

            if (isPasswordOK) {
                val password = passwordEdit.text.toString().trim()
                val passwordAgain = passwordAgainEdit.text.toString().trim()
                // On a mismatch the first label is hidden and the "different" message goes under
                // the second field, so only one error shows at a time.
                if (!passwordsMatch(password, passwordAgain)) {
                    view!!.findViewById<TextView>(R.id.password_error_message).visibility = View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.password_error_message_again).text = context!!.getText(R.string.pwd_different_message)
                    view!!.findViewById<TextView>(R.id.password_error_message_again).visibility = View.VISIBLE
                } else {
                    // The cast throws ClassCastException unless the fragment is hosted by
                    // MainActivity; its stored password is passed first, ahead of the two new
                    // encrypted entries.
                    val originalPassword = (activity as MainActivity).password
                    view!!.findViewById<TextView>(R.id.password_error_message_again).visibility = View.INVISIBLE
                    registerPresenter.register(originalPassword, password1, password2)
                }
            }
        })
    }

    /**
     * Left empty; progress is shown and hidden through clearInput and resetForm instead.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Left empty; the next screen is chosen in onDataLoaded.
     */
    override fun onRegisterSuccess(signInResponse: SignInResponse) {
    }

    override fun showErrorMessage(errorMessage: String) {
        // An empty message is ignored, so both labels keep their current state.
        if (errorMessage.length > 0) {
            view!!.findViewById<TextView>(R.id.password_error_message_again).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.password_error_message_again).text = errorMessage
        }
    }

    override fun onDataLoaded(signInResponse: SignInResponse) {
        navigateAfterSignIn(signInResponse)
    }

    private fun navigateAfterSignIn(signInResponse: SignInResponse) {
        startFetchCouponsService()
        // When biometric setup is wanted and fingerprints are usable, the setup screen opens with
        // request code 1 and the method returns.
        if (signInSettings!!.isNeedSettingBiometricLogin) {
            if (biometricAuthManager!!.canUseFingerprint()) {
                val intent = Intent(activity, BiometricSettingActivity::class.java)
                // The response's recordId and uid travel under the key constants defined on
                // SmsVerificationActivity.
                intent.putExtra(SmsVerificationActivity.accessTokenKey, signInResponse.recordId)
                intent.putExtra(SmsVerificationActivity.mobileKey, signInResponse.uid)
                startActivityForResult(intent, 1)
                return
            }
        }
        // Reached when the flag is false or fingerprints are unusable; with the flag set the same
        // setup screen still opens, so the flag alone decides the outcome and canUseFingerprint
        // only picks which block launches it.
        if (signInSettings!!.isNeedSettingBiometricLogin) {
            val intent = Intent(activity, BiometricSettingActivity::class.java)
            intent.putExtra(SmsVerificationActivity.accessTokenKey, signInResponse.recordId)
            intent.putExtra(SmsVerificationActivity.mobileKey, signInResponse.uid)
            startActivityForResult(intent, 1)
        } else {
            // Without biometric setup, subscribers on the default EventBus are told through a
            // SignInMessage.
            EventBus.getDefault().post(SignInMessage())
        }
    }

    /**
     * Called before the biometric branch, so the service starts whichever screen follows.
     */
    private fun startFetchCouponsService() {
        val intent = Intent(activity, FetchCouponsService::class.java)
        // activity!! throws if the fragment has already been detached when the response arrives.
        activity!!.startService(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        registerPresenter.detachView()
    }

    /**
     * Shows MainActivity's progress indicator rather than clearing any field.
     */
    override fun clearInput() {
        MainActivity.showProgressFor(activity)
    }

    /**
     * Hides the progress indicator that clearInput showed.
     */
    override fun resetForm() {
        MainActivity.hideProgressFor(activity)
    }

    /**
     * Returns true only when both strings are non-empty and equal; "123456" against "123456" gives
     * true, while "" against "" gives false.
     */
    private fun passwordsMatch(password: String, passwordConfirm: String): Boolean {
        try {
            if (password.isNotEmpty()) {
                if (passwordConfirm.isNotEmpty()) {
                    return password == passwordConfirm
                }
            }

            return false
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * These overrides call the superclass first, then report the lifecycle change to the analytics
     * helper.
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
}
