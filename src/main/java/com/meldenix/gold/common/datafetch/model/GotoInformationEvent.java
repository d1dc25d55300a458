/*
 * Stateless marker class; only its type means anything to receivers.
 */
package com.meldenix.gold.common.datafetch.model;

/**
 * Declares no fields and no methods beyond its no-arg constructor.
 */
public final class GotoInformationEvent {
    public GotoInformationEvent() {
    }
}
