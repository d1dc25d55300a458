/*
 * Sets MsgCenterActivity's public presenter field; MsgCenterComponent calls it while injecting the
 * activity in onCreate.
 */
package com.meldenix.gold.ui.message;

public final class MsgCenterActivityInjector {

    public static void injectPresenter(MsgCenterActivity activity, MsgCenterPresenterImpl presenter) {
        activity.presenter = presenter;
    }
}
