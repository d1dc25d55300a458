/*
 * Lets the user set an unlock pattern in two rounds: the first drawing is stored as a string and
 * mirrored on a non-interactive indicator, then a second drawing must match it. The nested
 * listener receives callbacks from the main pattern view and drives every state change by reading
 * and writing the fragment's stage and savedPattern fields directly. On a match, the pattern and
 * enable flags are written through the BiometricAuthHelper fetched in onCreate, so onCreate must
 * have run before any drawing completes. A mismatch sends the user back to the first round, while
 * patterns under four cells are rejected without changing the stage.
 */
package com.meltara.plugin.signin.ui.biology

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.SignInApplication
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper
import com.meltara.plugin.signin.ui.main.PatternLockSettingActivity
import com.meldenix.gold.common.util.LogUtil
import com.meldenix.gold.common.view.patternlockview.PatternCell
import com.meldenix.gold.common.view.patternlockview.PatternLockView
import com.meldenix.gold.common.view.patternlockview.PatternLockViewListener
import com.meldenix.gold.common.view.patternlockview.PatternUtils

class PatternLockSettingFragment : Fragment() {

    companion object Factory {
        fun newInstance(): PatternLockSettingFragment {
            return PatternLockSettingFragment()
        }
    }
    // 0 while the pattern is drawn the first time, 1 while it is being confirmed
    private var stage = 0
    /**
     * Taken from the application's component in onCreate; the listener writes the confirmed
     * pattern and flags through it.
     */
    private lateinit var biometricAuthHelper : BiometricAuthHelper
    /**
     * String form of the first-round pattern, compared against the second drawing in stage 1 and
     * cleared to empty on a mismatch.
     */
    private var savedPattern = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        biometricAuthHelper = SignInApplication.getInstance(context).appComponent.biometricAuthHelper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_patternlock_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This second view only displays the first-round pattern, so input is turned off and only
        // the main view reports drawings.
        val indicator = view!!.findViewById<PatternLockView>(R.id.plv_indicator)
        indicator.aspectRatioEnabled = true
        indicator.inputEnabled = false
        indicator.isInStealthMode = true

        val patternLockView = view!!.findViewById<PatternLockView>(R.id.pattern_lock_view)
        // The listener keeps a reference to this fragment and changes its private state from the
        // callbacks.
        val listener = PatternLockListener(patternLockView, this)
        patternLockView.addPatternLockListener(listener)
        patternLockView.aspectRatioEnabled = true
        patternLockView.viewMode = 0

        patternLockView.isEnableHapticFeedback = true
    }

    /**
     * A nested class, not inner, so it reaches the fragment's private fields through the fragment
     * reference passed in.
     */
    class PatternLockListener(private val patternLockView: PatternLockView, private val fragment: PatternLockSettingFragment) : PatternLockViewListener {
        override fun onStarted() {
            LogUtil.infoWithDetail("PatternLockSettingFragment", "onStarted")
            // Resets the prompt to grey default text at each new drawing, undoing any red message
            // left by showDescription.
            fragment.view!!.findViewById<TextView>(R.id.tv_description).setTextColor(ContextCompat.getColor(patternLockView.context, R.color.cmb_dark_grey))
            fragment.view!!.findViewById<TextView>(R.id.tv_description).text = patternLockView.context.getString(R.string.biology_setting_pattern_lock_description)
        }

        override fun onProgress(progressPattern: MutableList<PatternCell>) {
            LogUtil.infoWithDetail("PatternLockSettingFragment", "addPatternLockListener $progressPattern")
        }

        override fun onComplete(pattern: MutableList<PatternCell>) {
            LogUtil.infoWithDetail("PatternLockSettingFragment", "onComplete $pattern")
            when {
                // The size check comes first, so a short pattern in either stage is rejected
                // without touching stage or savedPattern; three cells drawn during confirmation
                // keep the first pattern stored for another try.
                pattern.size < 4 -> {
                    patternLockView.viewMode = 2
                    fragment.showDescription(R.string.biology_setting_pattern_lock_invalid)
                }
                fragment.stage == 1 -> {
                    val patternStr = PatternUtils.patternToString(pattern)
                    // The two patterns match only when their string forms from patternToString are
                    // equal.
                    if (TextUtils.equals(fragment.savedPattern, patternStr)) {
                        fragment.biometricAuthHelper.setPatternLockPassword(fragment.savedPattern)
                        fragment.biometricAuthHelper.setGestureLoginEnabled(true)
                        fragment.biometricAuthHelper.setPatternLockEnabled(true)
                        fragment.biometricAuthHelper.setFailedAttempts(5)
                        fragment.showCompleteSnackbar()
                        // Closing waits 2000 ms so the snackbar can be seen; the host activity's
                        // type decides between going back and finishing.
                        Handler().postDelayed({
                            run {
                                when (val parentActivity = patternLockView.context) {
                                    is BiometricSettingActivity -> parentActivity.onBackPressed()
                                    is PatternLockSettingActivity -> parentActivity.finish()
                                }
                            }
                        }, 2000)
                        (patternLockView.context as? PatternLockSettingActivity)?.setResult(Activity.RESULT_OK)
                    } else {
                        fragment.showDescription(R.string.biology_setting_pattern_lock_incorrect)
                        // On mismatch both rounds restart: the stored pattern and the indicator
                        // are cleared and stage returns to 0.
                        fragment.savedPattern = ""
                        fragment.stage = 0
                        fragment.view!!.findViewById<PatternLockView>(R.id.plv_indicator).clearPattern()
                    }
                }
                fragment.stage == 0 -> {
                    // The first drawing is copied to the indicator before the main view is cleared
                    // below.
                    fragment.view!!.findViewById<PatternLockView>(R.id.plv_indicator).setPattern(0, pattern)
                    fragment.view!!.findViewById<TextView>(R.id.tv_description).setTextColor(ContextCompat.getColor(patternLockView.context, R.color.cmb_dark_grey))
                    fragment.view!!.findViewById<TextView>(R.id.tv_description).text = patternLockView.context.getString(R.string.pattern_lock_confirm_description)
                    fragment.stage = 1
                    fragment.savedPattern = PatternUtils.patternToString(pattern)
                }
            }
            // The main view is cleared after every completion, whichever branch ran.
            patternLockView.clearPattern()
        }

        override fun onCleared() {
            LogUtil.infoWithDetail("PatternLockSettingFragment", "onCleared")
        }

    }

    /**
     * Shows the given message in red; onStarted turns the text grey again when the next drawing
     * begins.
     */
    private fun showDescription(string : Int) {
        view!!.findViewById<TextView>(R.id.tv_description).setTextColor(ContextCompat.getColor(context!!, R.color.cmb_red))
        view!!.findViewById<TextView>(R.id.tv_description).text = context!!.getString(string)
    }

    private fun showCompleteSnackbar() {
        // The snackbar is skipped when the fragment has no view.
        val view : View? = getView()
        if (view != null) {
            Snackbar.make(view,  R.string.biology_setting_pattern_lock_complete, Snackbar.LENGTH_LONG).show()
        }
    }
}
