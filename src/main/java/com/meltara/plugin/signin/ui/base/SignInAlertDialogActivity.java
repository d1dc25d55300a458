/*
 * Displays one session alert in a dialog that cannot be cancelled, over an Activity with no layout
 * of its own. Pressing OK finishes the Activity; Back and taps outside the dialog do nothing.
 */
package com.meltara.plugin.signin.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meltara.plugin.signin.R;

/**
 * Shows the session alert (expiry, kick-out) sent by SignInBroadcastManager. The text comes in the
 * "message" extra; the screen closes when the dialog is confirmed.
 */
public class SignInAlertDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        // A missing extra or an empty string both fall back to the generic unknown_message text,
        // so the dialog never shows a blank body.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.unknown_message);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.cmb_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(com.meldenix.gold.common.R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
