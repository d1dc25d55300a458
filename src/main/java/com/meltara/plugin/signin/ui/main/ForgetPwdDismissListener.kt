/*
 * When tapped, it reports the click to analytics and then dismisses the forget-password dialog it
 * was constructed with.
 */
package com.meltara.plugin.signin.ui.main

import android.app.Dialog
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ForgetPwdDismissListener(private val dialog: Dialog) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        dialog.dismiss()
    }

}
