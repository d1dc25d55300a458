/*
 * Assigns a presenter directly to a PatternLockLoginFragment's field; DaggerPatternLockComponent
 * calls it on each inject.
 */
package com.meltara.plugin.signin.ui.biology;

public final class PatternLockInjector {
    public static void injectPresenter(PatternLockLoginFragment patternLockLoginFragment, PatternLockLoginPresenter patternLockLoginPresenter) {
        patternLockLoginFragment.presenter = patternLockLoginPresenter;
    }
}
