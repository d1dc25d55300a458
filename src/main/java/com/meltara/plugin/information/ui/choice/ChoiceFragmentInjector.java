/*
 * Static helpers that assign ChoiceFragment's package-private context and dataLoader fields
 * directly, one method per field.
 */
package com.meltara.plugin.information.ui.choice;

import android.content.Context;

public final class ChoiceFragmentInjector {
    public static void injectContext(ChoiceFragment fragment, Context context) {
        // Writes the field directly, so ChoiceFragment.context must stay non-private.
        fragment.context = context;
    }

    public static void injectDataLoader(ChoiceFragment fragment, ChoiceDataLoader dataLoader) {
        fragment.dataLoader = dataLoader;
    }
}
