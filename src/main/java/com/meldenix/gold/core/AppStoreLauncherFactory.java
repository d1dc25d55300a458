/*
 * Dagger factory that builds a new AppStoreLauncher on every get(); provider() hands out one
 * shared factory instance, not one shared launcher.
 */
package com.meldenix.gold.core;

import dagger.internal.Factory;

public final class AppStoreLauncherFactory implements Factory<AppStoreLauncher>{

    @Override
    public AppStoreLauncher get() {
        return createLauncher();
    }

    public AppStoreLauncher createLauncher() {
        return new AppStoreLauncher();
    }

    public static Factory<AppStoreLauncher> provider() {
        return INSTANCE;
    }

    private static final AppStoreLauncherFactory INSTANCE = new AppStoreLauncherFactory();

}
