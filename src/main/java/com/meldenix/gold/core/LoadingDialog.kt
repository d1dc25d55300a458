/*
 * A loading dialog with a tinted spinner, built through companion factories. Each factory passes
 * the LoadingDialog style to the constructor, which inflates the layout and tints the ProgressBar.
 * show also displays the dialog, while create and createUploadDialog return it unshown, the latter
 * with a message set.
 */
package com.meldenix.gold.core

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.meldenix.gold.R

class LoadingDialog : Dialog{

    constructor(context : Context,themeResId : Int) : super(context, themeResId){
        initView(context)
    }

    private fun initView(context: Context) {
        // Outside touches never dismiss the dialog; the factories' cancelable flag decides whether
        // the back key does.
        setCanceledOnTouchOutside(false)
        // Must come before the findViewById calls, which would otherwise return null and fail the
        // cast.
        setContentView(R.layout.loading_dialog_layout)
        val load = findViewById(R.id.load) as ProgressBar
        // SRC_IN keeps the drawable's shape and alpha but replaces its color.
        load.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context,R.color.cmb_gold),PorterDuff.Mode.SRC_IN)
    }

    private fun setMessage(message: String) {
        val messageText = findViewById(R.id.tv_load_text)as TextView
        messageText.text = message
        findViewById<View>(R.id.tv_load_text).visibility = View.VISIBLE
    }

    companion object {

        fun show( context : Context,cancelable: Boolean = false ):Dialog{
            val loadingDialog = LoadingDialog(context, R.style.LoadingDialog)
            loadingDialog.setCancelable(cancelable)
            loadingDialog.show()
            return loadingDialog
        }

        fun create(context: Context,cancelable: Boolean):Dialog{
            val loadingDialog = LoadingDialog(context, R.style.LoadingDialog)
            loadingDialog.setCancelable(cancelable)
            return loadingDialog
        }

        fun createUploadDialog(context: Context,cancelable: Boolean):Dialog{
            val loadingDialog = LoadingDialog(context, R.style.LoadingDialog)
            val msg = context.getString(R.string.feedback_upload)
            loadingDialog.setMessage(msg)
            loadingDialog.setCancelable(cancelable)
            return loadingDialog
        }


    }
}
