/*
 * Holds the view given at construction, rejecting null, and supplies it to
 * DaggerPatternLockComponent for each new presenter.
 */
package com.meltara.plugin.signin.ui.biology;

import kotlin.jvm.internal.Intrinsics;

public final class PatternLockLoginModule {
    private final PatternLockLoginContract.View view;

    public PatternLockLoginModule(PatternLockLoginContract.View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    public final PatternLockLoginContract.View getView() {
        return this.view;
    }
}
