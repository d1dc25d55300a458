/*
 * Fingerprint login screen that shows a masked user name passed through its arguments Bundle. It
 * opens the biometric dialog as soon as the host activity is created, and again on each tap of the
 * fingerprint icon. The "more" link opens MoreLoginOptionsFragment with code 1. The host must be a
 * MainActivity, because it is cast to one both for the biometric dialog and for loading the
 * account avatar.
 */
package com.meltara.plugin.signin.ui.biology

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.meltara.plugin.signin.R
import com.meltara.plugin.signin.login.biometricAuth.BiometricDialogFragment
import com.meltara.plugin.signin.ui.main.MainActivity
import com.meltara.plugin.signin.ui.main.MoreLoginOptionsFragment

class FingerprintLoginFragment : Fragment() {

    companion object Factory {

        /**
         * Stores the name under the mask_user_name key in the arguments Bundle, which the
         * framework keeps when it recreates the fragment, unlike a constructor parameter.
         */
        fun newInstance(maskUserName: String): FingerprintLoginFragment {
            val fragment = FingerprintLoginFragment()
            val args = Bundle()
            args.putString("mask_user_name", maskUserName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fingerprint_login, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_user_name).text = arguments?.getString("mask_user_name")
        view!!.findViewById<ImageView>(R.id.iv_fingerprint).setOnClickListener {
            BiometricDialogFragment.LAUNCHER.show(this.childFragmentManager, context as MainActivity, true)
        }
        view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener { MoreLoginOptionsFragment.Companion.show(this.childFragmentManager, 1) }
        BiometricDialogFragment.LAUNCHER.show(this.childFragmentManager, context as MainActivity, true)
        MainActivity.loadImage(view!!.findViewById<ImageView>(R.id.iv_user),
                (activity as MainActivity).accountId, (activity as MainActivity).accountNumber)
    }


}// Required empty public constructor
