/*
 * Immutable type and content pair posted on EventBus, such as the "exit" event from
 * InvalidSignatureAlertActivity; the no-argument constructor leaves both null.
 */
package com.meldenix.gold.signaturevalidate;

public final class EventMessage {

    private final String type;
    private final String content;

    public EventMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public final String getType() {
        return type;
    }

    public final String getContent() {
        return content;
    }

    public EventMessage() {
        this(null, null);
    }

}
