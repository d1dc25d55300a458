/*
 * Defines what the main presenter drives: four tab navigations, plus a Context used to read the
 * app's signing keys.
 */
package com.meldenix.gold.ui.main;

import android.content.Context;

import com.meldenix.gold.common.ui.base.BaseView;

interface MainView extends BaseView {
    void navigateToTrade();
    void navigateToMarket();
    void navigateToActivity();
    void navigateToNotice();
    Context getContext();
}
