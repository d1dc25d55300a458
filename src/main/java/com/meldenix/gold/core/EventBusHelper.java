/*
 * Thin wrapper that posts objects to the default EventBus, either as ordinary events or as sticky
 * events that the bus keeps and delivers to subscribers that register later. The Companion holder
 * has no members.
 */
package com.meldenix.gold.core;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventBusHelper{


    public final void postEvent(Object o) {
        EventBus.getDefault().post(o);
    }

    public final void postStickyEvent(Object o) {
        EventBus.getDefault().postSticky(o);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);}
