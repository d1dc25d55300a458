/*
 * An Executor that hands every command to an unbounded cached thread pool, which reuses idle
 * threads and starts a new one when all are busy.
 */
package com.thoughtworks.zion.host.utils.threadpool;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs each background task on a pooled worker thread, creating threads as needed, so a task that
 * blocks for long (such as the main process watcher) does not hold up the others.
 */
public class BackgroundThreadExecutor implements Executor {
    private final Executor backgroundExecutor;

    public BackgroundThreadExecutor() {
        // Threads in a cached pool end after sixty idle seconds, so the pool shrinks again when
        // there is no work.
        backgroundExecutor = Executors.newCachedThreadPool();
    }

    @Override
    public void execute(@NonNull Runnable command) {
        backgroundExecutor.execute(command);
    }
}
