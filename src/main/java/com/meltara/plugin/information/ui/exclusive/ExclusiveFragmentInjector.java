/*
 * Writes the presenter straight into the fragment's presenter field, which must be visible within
 * this package.
 */
package com.meltara.plugin.information.ui.exclusive;

public final class ExclusiveFragmentInjector {

    public static void injectPresenter(ExclusiveFragment instance, ExclusivePresenterImpl presenter) {
        instance.presenter = presenter;
    }
}
