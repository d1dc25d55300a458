/*
 * Fingerprint setting screen whose touch-ID view opens the biometric dialog, passing false where
 * the login screen passes true.
 */
package com.meltara.plugin.signin.ui.biology

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.login.biometricAuth.BiometricDialogFragment

class FingerprintSettingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fingerprint_setting, container, false)

    }

    companion object Factory {
        /**
         * Takes no arguments, so the empty constructor is enough when the framework recreates this
         * fragment.
         */
        fun newInstance(): FingerprintSettingFragment {
            return FingerprintSettingFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast ties this fragment to a BiometricSettingActivity host; any other host throws
        // ClassCastException on the first tap.
        view.findViewById<ImageView>(R.id.tv_touch_id).setOnClickListener { BiometricDialogFragment.LAUNCHER.show(this.childFragmentManager, context as BiometricSettingActivity, false) }
    }
}// Required empty public constructor
