package com.meltara.plugin.information.data.model;

/**
 * 精选栏: one section of the recommended feed, handed whole to the view.
 */
public class ChoiceSection {
}
