/*
 * Pattern lock login screen. Dagger injects a PatternLockLoginPresenter, a PatternLockListener
 * forwards completed patterns to that presenter, and the presenter answers through the contract
 * callbacks here. Those callbacks show a loading dialog, hints with a shake animation, a snackbar
 * or alert dialogs, or finish MainActivity on success. Several routes open
 * MoreLoginOptionsFragment with code 2, where the fingerprint screen passes 1.
 */
package com.meltara.plugin.signin.ui.biology

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.ui.main.MainActivity
import com.meltara.plugin.signin.ui.main.MoreLoginOptionsFragment
import com.meltara.plugin.signin.util.ShakeAnimator
import com.meldenix.gold.common.view.patternlockview.PatternLockView

import javax.inject.Inject

/**
 * The contract view lets the presenter drive this screen. isActive lets it avoid touching the view once
 * the fragment is no longer added.
 */
class PatternLockLoginFragment : Fragment(), PatternLockLoginContract.View {
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onCreateView, because onViewCreated already calls the
        // presenter. The module is built with this fragment.
        DaggerPatternLockComponent.builder()
                .setAppComponent(SignInApplication.getInstance(context).appComponent)
                .setPresenterModule(PatternLockLoginModule(this))
                .build()
                .inject(this)

    }

    @Inject
    lateinit var presenter: PatternLockLoginPresenter

    companion object Factory {
        /**
         * Uses the same mask_user_name key that onViewCreated reads back into the name label.
         */
        fun newInstance(maskUserName: String): PatternLockLoginFragment {
            val fragment = PatternLockLoginFragment()
            val args = Bundle()
            args.putString("mask_user_name", maskUserName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pattern_lock_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_user_name).text = arguments?.getString("mask_user_name")
        val patternLockView = view.findViewById<PatternLockView>(R.id.pattern_lock_view)
        patternLockView.addPatternLockListener(PatternLockListener(patternLockView, this))
        patternLockView.setAspectRatioEnabled(true)
        patternLockView.setViewMode(0)
        patternLockView.setEnableHapticFeedback(true)
        // With biometrics enabled, the grid runs in stealth mode, so the path the user traces is
        // not drawn.
        if (presenter.isBiometricEnabled()) {
            patternLockView.setInStealthMode(true)
        }
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener { MoreLoginOptionsFragment.Companion.show(this.childFragmentManager, 2) }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.checkBiometricAvailable()
        // The avatar load casts the host to MainActivity, so any other host throws here.
        MainActivity.loadImage(view!!.findViewById<ImageView>(R.id.iv_user), (activity as MainActivity).accountId, (activity as MainActivity).accountNumber)

    }

    override fun setLoading(show: Boolean) {
        if (show) {
            // Clearing the hint removes an earlier retry or too-short message while the check
            // runs.
            view!!.findViewById<TextView>(R.id.tv_hint).text = ""
            DialogLoading.Companion.show(this.childFragmentManager)
        } else {
            // Hiding the dialog depends on show adding it under the tag "dialog_loading".
            // dismissAllowingStateLoss keeps this from throwing after the state has been saved.
            val fragment = this.childFragmentManager.findFragmentByTag("dialog_loading")
            if (fragment != null) {
                (fragment as DialogLoading).dismissAllowingStateLoss()
            }
        }
    }

    override fun showPatternError() {
        // The let on the nullable view means a late error that arrives after the view is destroyed
        // shows nothing instead of crashing.
        this.view?.let { Snackbar.make(it, R.string.pattern_login_network_error, Snackbar.LENGTH_SHORT).show() }
    }

    override fun showDecryptFailed() {
        // OK sends the user to the other login options with code 2 instead of back to the pattern.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.fingerprint_login_error_message)
                .setPositiveButton(R.string.app_ok) { dialog, button -> MoreLoginOptionsFragment.Companion.show(this.childFragmentManager, 2) }
                .show()
    }

    override fun onLoginSuccess() {
        (context as MainActivity).finishMySelf(null)
    }

    override fun showMessage(message: String) {
        // Removes a fixed text fragment from the message before showing it. OK posts a SignInNote
        // through EventPostClickListener.
        AlertDialog.Builder(context!!)
                .setMessage(message.replace("用户名/refresh token错误，", ""))
                .setPositiveButton(R.string.app_ok, EventPostClickListener)
                .show()
    }

    override fun showBiometricDialog() {
        view!!.findViewById<TextView>(R.id.tv_hint).text = ""
        // Input stays disabled after this dialog. Cancel leaves the grid unusable, and only OK
        // moves on to the other options. setCancelable(false) blocks dismissal by back press or
        // outside touch.
        view!!.findViewById<PatternLockView>(R.id.pattern_lock_view).setInputEnabled(false)
        AlertDialog.Builder(context!!)
                .setCancelable(false)
                .setMessage(R.string.pattern_login_error_max_count)
                .setNegativeButton(R.string.app_cancel, NoOpClickListener)
                .setPositiveButton(R.string.app_ok) { dialog, which -> MoreLoginOptionsFragment.Companion.show(this.childFragmentManager, 2) }
                .show()
    }

    override fun showPatternTooShort() {
        view!!.findViewById<TextView>(R.id.tv_hint).text = context!!.getString(R.string.pattern_count_not_enough)
        ShakeAnimator.INSTANCE.shake(view!!.findViewById<TextView>(R.id.tv_hint)).start()
    }

    override fun showRetryCount(count: Int) {
        // The count fills the format argument of the string resource, so a count of 3 shows 3. As
        // in showPatternTooShort, a new shake animator starts on the hint.
        view!!.findViewById<TextView>(R.id.tv_hint).text = context!!.getString(R.string.pattern_login_retry_count, count)
        ShakeAnimator.INSTANCE.shake(view!!.findViewById<TextView>(R.id.tv_hint)).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing here, which pairs with the injection in onCreate, keeps the presenter's
        // subscriptions from outliving the fragment.
        presenter.unsubscribe()
    }
}// Required empty public constructor
