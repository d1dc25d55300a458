/*
 * Component contract with one entry point that fills an ExclusiveFragment's dependencies.
 */
package com.meltara.plugin.information.ui.exclusive;

public interface ExclusiveComponent {

    void inject(ExclusiveFragment fragment);
}
