/*
 * Dialog button listener with an empty body, so pressing the button just closes the dialog.
 */
package com.meltara.plugin.signin.ui.biology

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
