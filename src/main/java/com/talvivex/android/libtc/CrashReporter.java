/*
 * Writes the stack trace of an uncaught exception to a timestamped text file, then ends the
 * process. A CrashLogHandler remembers the default handler present when it was built. On a crash
 * it saves the log on a new thread, runs the onUncaught hook and waits three seconds. It then
 * hands the exception to that remembered handler and calls System.exit(1).
 */
package com.talvivex.android.libtc;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：保存崩溃日志后退出进程。
 */
public class CrashReporter {

    /**
     * The setter is static, so this sets the default for every thread in the process, not just the
     * main one; a null handler is ignored.
     */
    public static void installHandler(CrashLogHandler handler) {
        if (handler != null) {
            Looper main = Looper.getMainLooper();
            Thread mainThread = main.getThread();
            mainThread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    public static class CrashLogHandler
            implements Thread.UncaughtExceptionHandler {

        private Context context;
        private Thread.UncaughtExceptionHandler defaultHandler;
        protected SimpleDateFormat dateFormat;

        public CrashLogHandler(Context ctx) {
            super();
            this.context = ctx;
            // Read once here, so the handler must be constructed before it is installed if it is
            // to capture the previous default.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                    Locale.CHINA);
        }

        /**
         * Empty hook for subclasses, run on the crashing thread while the log is being written on
         * another thread.
         */
        protected void onUncaught(Thread thread, Throwable ex) {

        }

        protected void saveCrashLog(Throwable ex) {
            if (this.context == null || ex == null)
                return;

            File dir = null;
            boolean exDir = false;

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {

                // External sdcard location
                dir = new File(context.getExternalFilesDir(null), "Awesome");
                exDir = true;
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        exDir = false;
                    }
                }
            }

            // Falls back to internal storage when external storage is unmounted or its folder
            // cannot be made; if that fails too, nothing is written.
            if (exDir == false) {
                dir = new File(context.getFilesDir(), "Awesome");
            }

            if (!dir.exists()) {
                if (!dir.mkdirs())
                    return;
            }

            String fileName = "wow_" + dateFormat.format(new Date()) + ".txt";
            try {
                FileWriter fw = new FileWriter(new File(dir, fileName), false);

                PrintWriter pw = new PrintWriter(fw);

                ex.printStackTrace(pw);

                pw.flush();
                pw.close();
            } catch (Exception wex) {
                wex.printStackTrace();
            }
        }

        @Override
        public final void uncaughtException(final Thread thread,
                                           final Throwable throwable) {

            new Thread(new Runnable() {
                public void run() {
                    saveCrashLog(throwable);
                }
            }).start();

            onUncaught(thread, throwable);

            try {
                // The writer thread is not joined; this fixed wait is all the time it gets.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("", "");
            }
            // The previous handler runs after the log has had its time, since it may end the
            // process.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            System.exit(1);
        }
    }
}
