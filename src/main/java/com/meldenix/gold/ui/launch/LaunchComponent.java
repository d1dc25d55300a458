/*
 * Launch-screen injector interface; its single method fills a LaunchActivity's dependencies.
 */
package com.meldenix.gold.ui.launch;

public interface LaunchComponent {

    void inject(LaunchActivity target);

}
