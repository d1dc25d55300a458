/*
 * Static helper that assigns the given presenter to the activity's presenter field, overwriting
 * whatever was there before.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

public final class ExclusiveDetailMembersInjector {
    public static void injectPresenter(ExclusiveDetailActivity instance, ExclusiveDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
