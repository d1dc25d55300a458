/*
 * Supplies an extra Context, which WebViewFragment.getContext prefers when it is non-null.
 */
package com.talvivex.android.webcontainer.activity;

import android.content.Context;

public interface ContextProvider {
    Context getExtraContext();
}
