/*
 * Holds one process-wide set of four executors reached through getInstance(), so callers pick a
 * pool by kind of work: one disk thread, a three-thread network pool, the main looper and a
 * background executor. The first getInstance() call builds all of them through the no-argument
 * constructor, and later calls return that same object. isMainThread() lets callers choose between
 * running work in place and posting it to the main thread.
 */
package com.thoughtworks.zion.host.utils.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ZionExecutors {
    private static final int THREAD_COUNT = 3;
    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully built
     * instance to other threads.
     */
    private static volatile ZionExecutors instance;

    private final Executor diskIO;

    private final Executor networkIO;

    private final Executor mainThread;

    private final Executor backgroundThread;

    public static ZionExecutors getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ZionExecutors.class) {
                if (instance == null) {
                    instance = new ZionExecutors();
                }
            }
        }
        return instance;
    }

    private ZionExecutors(Executor diskIO, Executor networkIO, Executor mainThread, Executor backgroundThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
        this.backgroundThread = backgroundThread;
    }

    private ZionExecutors() {
        this(new DiskIOThreadExecutor(), Executors.newFixedThreadPool(THREAD_COUNT),
                new MainThreadExecutor(), new BackgroundThreadExecutor());
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor backgroundThread() {
        return backgroundThread;
    }

    public boolean isMainThread(){
        // Compares looper identities; a thread without a looper gets null from myLooper() and so
        // counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so posted commands are queued and run later on the main
         * thread, even when execute() is called from it.
         */
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
