/*
 * Stateless click listener that posts a new SignInStatus event to the default EventBus on each
 * tap.
 */
package com.meltara.plugin.signin.ui.main

import android.view.View

import com.meltara.plugin.signin.model.SignInStatus
import org.greenrobot.eventbus.EventBus

internal object LoginClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(SignInStatus())
    }
}
