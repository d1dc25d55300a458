/*
 * Holds no data; posting a new instance is the whole signal.
 */
package com.meldenix.gold.common.datafetch.model;

/**
 * EventBus event: switch the transaction tab back to its first (trade) page.
 */
public final class GotoTradeEvent {
    public GotoTradeEvent() {
    }
}
