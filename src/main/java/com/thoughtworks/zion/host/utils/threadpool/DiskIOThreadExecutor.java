/*
 * Serialises disk work: each instance owns one single-thread executor, and execute() hands every
 * task to it, so tasks run one at a time in submission order.
 */
package com.thoughtworks.zion.host.utils.threadpool;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DiskIOThreadExecutor implements Executor{
    private final Executor diskIOExecutor;

    public DiskIOThreadExecutor(){
        diskIOExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void execute(@NonNull Runnable command) {
        diskIOExecutor.execute(command);
    }
}
