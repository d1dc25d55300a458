/*
 * Injection entry points for the fast-news activity and fragment; FastNewsComponent implements
 * both.
 */
package com.meltara.plugin.information.ui.choice.fast;

public interface FastNewsInjector {
    void inject(FastNewsActivity activity);

    void inject(FastNewsFragment fragment);
}
