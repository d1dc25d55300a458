/*
 * Component interface whose inject fills a ChoiceFragment's fields.
 */
package com.meltara.plugin.information.ui.choice;

/**
 * Implemented by DaggerChoiceComponent.
 */
public interface ChoiceComponent {
    void inject(ChoiceFragment fragment);
}
