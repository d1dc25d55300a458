/*
 * Callback through which the host activity hands activity results to a login handler.
 */
package com.talvivex.android.cmb.plugin;

import android.content.Intent;

public interface LoginProtocol {
    void onLogin(int requestCode, int resultCode, Intent data);
}
