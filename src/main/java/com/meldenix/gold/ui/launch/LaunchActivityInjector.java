/*
 * Writes a presenter into LaunchActivity's public field; called from the launch component's inject
 * path.
 */
package com.meldenix.gold.ui.launch;

public final class LaunchActivityInjector {

    public static void injectPresenter(LaunchActivity instance, LaunchPresenter mPresenter){
        instance.presenter = mPresenter;
    }

}
