/*
 * Copies dependencies straight into CouponsActivity's fields, one static call per field, so those
 * fields must stay visible within this package.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.plugin.CMBPluginManager;

/**
 * Static setters that fill the activity's injected fields.
 */
public final class CouponsActivityInjector {
    /**
     * The OpenPageBuilder is stored in the field named component, and the view model setter below
     * writes presenter.
     */
    public static void injectNetworkRepository(CouponsActivity couponsActivity, OpenPageBuilder openPageBuilder) {
        couponsActivity.component = openPageBuilder;
    }

    public static void injectPluginManager(CouponsActivity couponsActivity, CMBPluginManager cMBPluginManager) {
        couponsActivity.pluginManager = cMBPluginManager;
    }

    public static void injectViewModel(CouponsActivity couponsActivity, CouponsViewModel couponsViewModel) {
        couponsActivity.presenter = couponsViewModel;
    }
}
