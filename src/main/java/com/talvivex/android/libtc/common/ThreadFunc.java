/*
 * Runs work on the main looper or on a shared pool of ten daemon threads, and offers blocking
 * helpers that wait for that work to finish. syncSubThread and syncThread post the action and then
 * wait on the action object itself until a shared flag is set, so the caller resumes only after
 * execute() returns.
 */
package com.talvivex.android.libtc.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFunc {

    /**
     * Bound to the main looper, so posted actions run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A scheduled executor with a core size of 10. Its threads are daemons, so they do not keep
     * the process alive, and each is named with an increasing counter.
     */
    private static ExecutorService threadPool = new ScheduledThreadPoolExecutor(10,
            new ThreadFactory() {

                private AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TalvivexThreadFunc-" + threadCounter.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void postToMainThread(Runnable action) {
        postToMainThread(action, 0);
    }

    /**
     * Null actions are ignored; a delay of 0 still queues the action behind pending messages
     * instead of running it inline.
     */
    public static void postToMainThread(Runnable action, long delayMillis) {

        if (action != null) {
            mainHandler.postDelayed(action, delayMillis);
        }
    }

    public static void postToThreadPool(Runnable action) {

        if (action != null) {
            // The Future returned by submit is discarded, so an exception thrown by the task stays
            // inside that Future.
            threadPool.submit(action);
        }
    }

    public static void removeFromMainThread(Runnable action) {
        mainHandler.removeCallbacks(action);
    }

    public static void syncSubThread(final SubThreadAction action) {

        if (action == null) {
            throw new IllegalArgumentException("action should not be null!");
        }

        // A one-element array lets the anonymous Runnable set a flag that the waiting thread
        // reads; access to it is guarded by the action's monitor.
        final boolean[] done = new boolean[1];

        postToThreadPool(new Runnable() {

            @Override
            public void run() {

                action.execute();

                synchronized (action) {
                    ErLog.d("ThreadFunc", "notify current thread after sub thread done.");
                    done[0] = true;
                    // done is set under the lock before notifyAll, so a notify that happens before
                    // the caller starts waiting is not lost, because the caller checks the flag
                    // first.
                    action.notifyAll();
                }
            }
        });

        synchronized (action) {

            try {
                ErLog.d("ThreadFunc", "current thread wait until sub thread done.");
                // The loop guards against spurious wakeups; an interrupt ends the wait early, and
                // the method returns even if the action has not yet run.
                while (!done[0]) {
                    action.wait();
                }
            } catch (InterruptedException e) {
                ErLog.d("ThreadFunc", "current thread be interrupted!!!");
            }
        }
    }

    public static void syncThread(final MainThreadAction action) {

        if (action == null) {
            throw new IllegalArgumentException("action should not be null!");
        }

        final boolean[] done = new boolean[1];

        // Posted with a 100 ms delay, so the caller blocks for at least that long.
        postToMainThread(new Runnable() {

            @Override
            public void run() {

                action.execute();

                synchronized (action) {
                    ErLog.d("ThreadFunc", "notify current thread after main thread done.");
                    done[0] = true;
                    action.notifyAll();
                }
            }
        }, 100);

        synchronized (action) {

            try {
                ErLog.d("ThreadFunc", "current thread wait until main thread done.");
                while (!done[0]) {
                    action.wait();
                }
            } catch (InterruptedException e) {
                ErLog.d("ThreadFunc", "current thread be interrupted!!!");
            }
        }
    }

    /**
     * Separate interfaces mark which thread runs execute(): the pool in syncSubThread, the main
     * thread in syncThread.
     */
    public interface SubThreadAction {
        void execute();
    }

    public interface MainThreadAction {
        void execute();
    }
}
