package com.meldenix.gold.ui.main;

/**
 * MainActivity component that uses {@link MainModule} to provide dependencies
 */
public interface MainActivityInjector {
    /**
     * Injects {@link MainActivity}
     * @param mainActivity to inject
     */
    void inject(MainActivity mainActivity);
}
