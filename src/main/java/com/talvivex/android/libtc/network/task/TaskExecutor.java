/*
 * Thread pool for network tasks with ten core threads, each a daemon named NetworkTaskPool-N, with
 * N counting from 1. getQueue hands callers a LifoDeque, whose add, offer and put variants all
 * push at the head, so the element added most recently is taken first.
 */
package com.talvivex.android.libtc.network.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor extends ScheduledThreadPoolExecutor {

    private LifoDeque<Runnable> queue = new LifoDeque<>();

    public TaskExecutor() {
        super(10, new NamedThreadFactory());
    }

    @Override
    public BlockingQueue<Runnable> getQueue() {
        return queue;
    }

    /**
     * Every add, offer and put variant is redirected to the front of the deque; take and poll
     * still read from the front, which gives last-in, first-out order.
     */
    private static class LifoDeque<E> extends LinkedBlockingDeque<E> {
        @Override
        public boolean add(E e) {
            super.addFirst(e);
            return true;
        }

        @Override
        public boolean offer(E e) {
            return super.offerFirst(e);
        }

        @Override
        public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
            return super.offerFirst(e, timeout, unit);
        }

        @Override
        public void put(E e) throws InterruptedException {
            super.putFirst(e);
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {

        private AtomicInteger counter = new AtomicInteger(0);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetworkTaskPool-" + counter.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
