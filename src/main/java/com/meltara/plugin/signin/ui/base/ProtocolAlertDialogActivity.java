/*
 * Shows a dialog that cannot be cancelled, with tappable links to the two agreement pages. It
 * offers only two ways out. Agreeing saves the flag in SignInPreferences before finishing;
 * disagreeing finishes with RESULT_CANCELED. The Activity has no layout of its own, so the dialog
 * is all the user sees.
 */
package com.meltara.plugin.signin.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.ui.main.AccountPasswordFragment;

/**
 * Asks the user to accept the service agreement and the privacy policy before the app is used.
 * Accepting stores the choice and returns result 4000, which the launch screen waits for;
 * declining closes the screen without it.
 */
public class ProtocolAlertDialogActivity extends BaseActivity {

    public static final int RESULT_AGREED = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once and captured by the agree listener, which writes to it when the user
        // accepts.
        final SignInPreferences preferences = SignInApplication.getInstance().getAppComponent().getSignInPreferences();

        // Same links as the account-password screen: 4..18 the service agreement, 18..33 the
        // privacy policy.
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.agree_protocol_text));
        // setSpan throws IndexOutOfBoundsException if the text is shorter than 33 characters, so
        // agree_protocol_text must be at least that long. The two spans meet at 18 without
        // overlapping, because both ends are exclusive.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AccountPasswordFragment.WebPageLauncher.openWebPage(ProtocolAlertDialogActivity.this, "about/contract.html");
            }
        }, 4, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AccountPasswordFragment.WebPageLauncher.openWebPage(ProtocolAlertDialogActivity.this, "about/privacy_contract.html");
            }
        }, 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setCancelable(false) means Back and taps outside the dialog are ignored, so the screen
        // can close only through one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.cmb_name)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The choice is saved before the result is set, so a caller that gets 4000
                        // can already read the agreement flag.
                        preferences.setAgreeProtocol(true);
                        setResult(RESULT_AGREED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.protocol_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declining records nothing in preferences; the next launch will ask
                        // again, because the flag is never set on this path.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
        // The message view exists only after show(). Without LinkMovementMethod the ClickableSpans
        // would be drawn but would never get taps. The null check guards against a dialog layout
        // that lacks android.R.id.message.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
