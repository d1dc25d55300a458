/*
 * Sets the fragment's presenter field directly; FastNewsComponent calls it with a newly built
 * presenter.
 */
package com.meltara.plugin.information.ui.choice.fast;

public final class FastNewsFragmentInjector {
    public static void injectPresenter(FastNewsFragment fragment, FastNewsPresenter presenter) {
        fragment.presenter = presenter;
    }
}
