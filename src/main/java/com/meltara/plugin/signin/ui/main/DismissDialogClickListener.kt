/*
 * Click listener whose only job is to dismiss the dialog it was built with.
 */
package com.meltara.plugin.signin.ui.main

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
