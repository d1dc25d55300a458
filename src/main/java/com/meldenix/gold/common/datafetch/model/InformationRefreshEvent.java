/*
 * Stateless event object; subscribers tell it apart only by its class.
 */
package com.meldenix.gold.common.datafetch.model;

/**
 * EventBus event; declares no fields and no methods beyond its no-arg constructor.
 */
public final class InformationRefreshEvent {
    public InformationRefreshEvent() {
    }
}
