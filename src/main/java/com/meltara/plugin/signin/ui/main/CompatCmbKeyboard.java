/*
 * Forwards each setVisibility call of the secure keyboard to an optional listener as a plain
 * visible or not-visible flag. Screens register through setVisiableChangedListener and get called
 * synchronously, inside the same setVisibility call that changed the keyboard.
 */
package com.meltara.plugin.signin.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import cmb.pb.ui.cmbwidget.CmbKeyboard;

/**
 * The secure keyboard as used by the sign-in layouts. It reports each visibility change to a
 * listener, so a screen can rearrange itself while the keyboard is up.
 */
public class CompatCmbKeyboard extends CmbKeyboard {

    public interface VisiableChangedListener {
        void onVisiableChanged(boolean visible);
    }

    // Left without an initializer: setVisibility can run from the super constructor.
    private VisiableChangedListener visiableChangedListener;

    public CompatCmbKeyboard(Context context) {
        super(context);
    }

    public CompatCmbKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatCmbKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisiableChangedListener(VisiableChangedListener listener) {
        this.visiableChangedListener = listener;
    }

    /**
     * super runs first, so the listener sees the new visibility already applied. Both INVISIBLE
     * and GONE report false. The listener fires on every call, even when the value has not
     * changed.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visiableChangedListener != null) {
            visiableChangedListener.onVisiableChanged(visibility == VISIBLE);
        }
    }
}
