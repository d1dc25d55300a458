/*
 * Sets the activity's presenter field directly; FastNewsComponent calls it with a newly built
 * presenter.
 */
package com.meltara.plugin.information.ui.choice.fast;

public final class FastNewsActivityInjector {
    public static void injectPresenter(FastNewsActivity activity, FastNewsPresenter presenter) {
        activity.presenter = presenter;
    }
}
