package com.meltara.plugin.signin.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import cmb.pb.ui.cmbwidget.CmbKeyboard;

/**
 * The secure keyboard as used by the sign-in layouts.
 */
public class CompatCmbKeyboard extends CmbKeyboard {

    public CompatCmbKeyboard(Context context) {
        super(context);
    }

    public CompatCmbKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatCmbKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
