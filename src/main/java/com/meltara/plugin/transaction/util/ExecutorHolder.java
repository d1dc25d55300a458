/*
 * Holds a single process-wide fixed pool of 20 threads, created when the class loads. Both
 * companion getters return that same pool, so work submitted through getMyTradeScheduler shares
 * threads with work submitted through getExecutor. Nothing shown here shuts the pool down.
 */
package com.meltara.plugin.transaction.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final class Companion {
        public final ExecutorService getExecutor() {
            return ExecutorHolder.getExecutor();
        }

        public final ExecutorService getMyTradeScheduler() {
            return ExecutorHolder.getExecutor();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final ExecutorHolder.Companion Companion = new ExecutorHolder.Companion(null);
    /**
     * With newFixedThreadPool, tasks beyond 20 concurrent ones wait in the pool's unbounded queue
     * instead of being rejected.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);

    public static final ExecutorService getExecutor() {
        return executor;
    }
}
