/*
 * Event type with no state; name() returns null on every call.
 */
package com.thoughtworks.zion.host.ipc.eventbus.events;

public class PluginInstallFailedEvent {
    public String name() { return null; }
}
