/*
 * Builds, without showing, a simple alert with a title, a message and one neutral OK button whose
 * null listener just lets the dialog dismiss.
 */
package com.meldenix.gold.common.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.meldenix.gold.common.R;

public final class DialogUtil {

    public static Dialog createAlertDialog(Context context, String title, String msg) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNeutralButton(R.string.app_ok, null)
                .create();
    }
}
