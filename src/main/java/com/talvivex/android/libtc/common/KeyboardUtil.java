package com.talvivex.android.libtc.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The view must be non-null for either call to do anything.
 */
public class KeyboardUtil {
    public static void showSoftInput(Context context, View editText) {
        InputMethodManager inputMethod = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            // This focuses the view and shows the keyboard for it, so calling it while the keyboard
            // is already shown keeps it shown.
            editText.requestFocus();
            inputMethod.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
