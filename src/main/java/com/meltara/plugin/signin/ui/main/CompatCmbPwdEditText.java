/*
 * Subclasses the secure password field without changing it. It re-exposes the three standard view
 * constructors so layouts can name it; XML inflation uses the (Context, AttributeSet) one.
 */
package com.meltara.plugin.signin.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import cmb.pb.ui.cmbwidget.CmbPwdEditText;

/**
 * The secure password field as used by the sign-in layouts; it is bound to a CompatCmbKeyboard.
 */
public class CompatCmbPwdEditText extends CmbPwdEditText {

    public CompatCmbPwdEditText(Context context) {
        super(context);
    }

    public CompatCmbPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatCmbPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
