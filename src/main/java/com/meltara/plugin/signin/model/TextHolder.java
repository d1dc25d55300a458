/*
 * Exposes a private text field through getText; nothing in this class assigns it.
 */
package com.meltara.plugin.signin.model;

public final class TextHolder {
    private String text;

    public final String getText() {
        return this.text;
    }
}
