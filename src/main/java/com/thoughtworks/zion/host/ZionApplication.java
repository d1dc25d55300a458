/*
 * Host Application that keeps a static reference to itself and lets callers swap in a plugin's
 * AssetManager and Resources, which getAssets and getResources then return instead of the app's
 * own until cleared. getInstance returns null until onCreate has run.
 */
package com.thoughtworks.zion.host;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class ZionApplication extends Application {

    private static ZionApplication instance;

    public static ZionApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private AssetManager currentPluginAssets;
    private Resources currentPluginResources;

    public void setCurrentPluginAssets(AssetManager currentPluginAssets) {
        this.currentPluginAssets = currentPluginAssets;
    }

    public void setCurrentPluginResources(Resources currentPluginResources) {
        this.currentPluginResources = currentPluginResources;
    }

    /**
     * Compares by identity, so a remove call for a plugin's assets that were already replaced by
     * another plugin's leaves the newer ones in place.
     */
    public void removeCurrentPluginAssets(final AssetManager assets) {
        if (currentPluginAssets == assets) {
            currentPluginAssets = null;
        }
    }

    public void removeCurrentPluginResources(final Resources resources) {
        if (currentPluginResources == resources) {
            currentPluginResources = null;
        }
    }

    @Override
    public AssetManager getAssets() {
        return currentPluginAssets != null ?
                currentPluginAssets : super.getAssets();
    }

    @Override
    public Resources getResources() {
        return currentPluginResources != null ?
                currentPluginResources : super.getResources();
    }

}
