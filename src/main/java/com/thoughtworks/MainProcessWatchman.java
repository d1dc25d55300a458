/*
 * Detects when the app's main process dies, using an exclusive file lock on a file in the app's
 * private files directory. The main process calls acquireMainProcessLock once and keeps the lock
 * for its whole life. Another process calls watchMainProcess, whose background task blocks in
 * FileChannel.lock until the operating system drops that lock, then runs the callback. The watcher
 * must run in a different process: inside one JVM, a second lock on an overlapping region throws
 * OverlappingFileLockException instead of waiting.
 */
package com.thoughtworks;

import android.content.Context;

import com.thoughtworks.zion.host.utils.threadpool.ZionExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import timber.log.Timber;

/**
 * 主进程监护进程
 * 当前使用FileLock机制实现主进程是否存活
 */
public class MainProcessWatchman {
    private static final String WATCHMAN_FILE_NAME = "MainProcessWatchman.wm";

    /**
     * Keeps the main process's stream reachable so its lock is held for the life of the process.
     */
    private static FileOutputStream sMainProcessLockStream;

    /**
     * 使用FileLock机制申请对某文件的独占锁
     * 持有锁的进程结束后，该独占锁会自动释放
     *
     * @param context 上下文对象
     */
    public static void acquireMainProcessLock(Context context) {
        try {
            File wmFile = getWatchmanFile(context);
            if (wmFile != null) {
                // The stream goes into the static field so the channel, and with it the lock,
                // stays open after this method returns. Opening without append empties the file,
                // which is harmless because only the lock is used.
                FileOutputStream outputStream = sMainProcessLockStream = new FileOutputStream(wmFile);
                outputStream.getChannel().tryLock();
                Timber.d("main process already obtain " + WATCHMAN_FILE_NAME + " file lock!");
            } else {
                Timber.e("create " + WATCHMAN_FILE_NAME + " failed!");
            }
        } catch (IOException e) {
            Timber.e(e, "create " + WATCHMAN_FILE_NAME + " failed!");
        }
    }

    /**
     * 监护主进程是否存活
     *
     * @param context 上下文对象
     * @param callback 回调接口
     */
    public static void watchMainProcess(final Context context, final OnDiedCallback callback) {
        ZionExecutors.getInstance().backgroundThread().execute(new Runnable() {

            @Override
            public void run() {
                awaitMainProcessDeath(context, callback);
            }
        });
    }

    /**
     * 阻塞等待，直到获取到该文件的锁，即主进程已释放了锁
     *
     * @param context 上下文对象
     * @param callback 回调接口
     */
    private static void awaitMainProcessDeath(Context context, OnDiedCallback callback) {
        try {
            File mwFile = getWatchmanFile(context);
            if (mwFile != null) {
                FileOutputStream outputStream = new FileOutputStream(mwFile);
                FileChannel channel = outputStream.getChannel();
                // Blocks this background thread with no timeout until no other process holds the
                // lock on the shared file.
                FileLock lock = channel.lock();
                // 能到这就是主进程释放了锁
                Timber.d("here is bring main process!");
                // The callback runs on the executor thread while the lock is still held, so the
                // lock is released only after onDied returns.
                callback.onDied(context);
                lock.release();
                channel.close();
            } else {
                Timber.e("create " + WATCHMAN_FILE_NAME + " failed!");
            }
        } catch (IOException e) {
            Timber.e(e, "create " + WATCHMAN_FILE_NAME + " failed!");
        }
    }

    private static File getWatchmanFile(Context context) throws IOException {
        File file = new File(context.getFilesDir(), WATCHMAN_FILE_NAME);
        if (!file.exists()) {
            if (!file.createNewFile()) {
                return null;
            }
        }
        return file;
    }

    public interface OnDiedCallback {

        void onDied(Context context);
    }
}
