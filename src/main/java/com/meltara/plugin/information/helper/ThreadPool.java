/*
 * Holds one process-wide fixed pool of 20 threads, created when the class is first loaded. The
 * Companion instance forwards to the same static executor, so both access paths return the same
 * object.
 */
package com.meltara.plugin.information.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Function 线程管理
 */
public final class ThreadPool {

    public final static class Companion {
        public final ExecutorService getExecutor() {
            return ThreadPool.getExecutor();
        }
        private Companion() {
        }
    }

    private static final ExecutorService executor;
    public final static ThreadPool.Companion Companion = new ThreadPool.Companion();

    static {
        ExecutorService service = Executors.newFixedThreadPool(20);
        executor = service;
    }

    public static final ExecutorService getExecutor() {
        return executor;
    }
}
