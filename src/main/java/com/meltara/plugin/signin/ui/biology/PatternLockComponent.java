/*
 * Injection entry point that gives a PatternLockLoginFragment its presenter.
 */
package com.meltara.plugin.signin.ui.biology;

public interface PatternLockComponent {
    void inject(PatternLockLoginFragment patternLockLoginFragment);
}
