/*
 * Dialog button listener that posts a new SignInNote to the default EventBus on any button press,
 * ignoring which button.
 */
package com.meltara.plugin.signin.ui.biology

import android.content.DialogInterface

import com.meltara.plugin.signin.model.SignInNote
import org.greenrobot.eventbus.EventBus

internal object EventPostClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        EventBus.getDefault().post(SignInNote())
    }
}
