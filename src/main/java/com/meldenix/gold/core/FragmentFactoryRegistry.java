/*
 * Static utility that holds the factory contract for tab fragments and the routine that fans an
 * activity result out to them.
 */
package com.meldenix.gold.core;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Creates the main screen's tab fragments on demand and hands activity results to the tabs.
 */
public final class FragmentFactoryRegistry {

    /**
     * Builds one tab fragment; may return null when the tab cannot be built.
     */
    public interface FragmentFactory {
        Fragment create();
    }

    private FragmentFactoryRegistry() {
    }

    /**
     * A result for a request the activity started on a tab's behalf goes to every added fragment.
     */
    public static void dispatchActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
        // Null entries and fragments not yet added are skipped; every added fragment receives
        // every result, so each must check requestCode itself.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
