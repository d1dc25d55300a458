/*
 * Wraps android.util.Log behind a global enabled switch and adds an in-app log console. console()
 * sends each message to LogService, which keeps up to 2000 pending messages in a static queue and
 * drains them on one writer thread as local broadcasts. LogViewShakeListener receives those
 * broadcasts and appends them to a weakly held TextView, trimming and auto-scrolling it. The same
 * listener turns accelerometer samples into shake events for a registered callback.
 */
package com.talvivex.android.libtc.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvivex.android.applib.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;

public class ErLog {

    /**
     * Read on every call: while it is false, console, d, e, exception, i, w and wtf output
     * nothing, and a shake listener created in that state never registers its receiver.
     */
    public static boolean enabled;

    /**
     * Starts LogService once per message; each start delivers that one message through
     * onStartCommand.
     */
    public static void console(Context context, String message) {

        if (enabled) {
            Intent intent = new Intent(context, LogService.class);
            intent.putExtra(LogService.ENQUEUE, message);
            context.startService(intent);
        }
    }

    public static void d(String message) {
        d("ErLog", message);
    }

    public static void d(String tag, String message) {

        if (enabled) {
            // Null messages are logged as empty text.
            Log.d(tag, message == null ? "" : message);
        }
    }

    public static void e(String message) {

        if (enabled) {
            Log.e("ErLog", message == null ? "" : message);
        }
    }

    /**
     * Logs the message as a warning and, when enabled, prints the stack trace; a null exception is
     * ignored.
     */
    public static void exception(Exception e) {

        if (e != null) {
            w(e.getMessage());

            if (enabled) {
                e.printStackTrace();
            }
        }
    }

    public static void i(String message) {

        if (enabled) {
            Log.i("ErLog", message == null ? "" : message);
        }
    }

    public static void w(String message) {
        w("ErLog", message);
    }

    public static void w(String tag, String message) {

        if (enabled) {
            Log.w(tag, message == null ? "" : message);
        }
    }

    public static void wtf(String message) {

        if (enabled) {
            Log.wtf("ErLog", message == null ? "" : message);
        }
    }

    // static

    public static class LogService extends Service {

        /**
         * ENQUEUE carries a message into the service, and LOG carries it out in the broadcast.
         */
        private static final String ENQUEUE = "Enqueue";
        private static final String LOG = "Log";

        private Thread writerThread;

        /**
         * A new writer thread is made only when none exists or the previous one has ended, so
         * repeated starts reuse the running thread.
         */
        private void startWriter() {

            if (writerThread == null || !writerThread.isAlive()) {
                writerThread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            for (; ; ) {
                                // take blocks until a message arrives, which keeps the thread idle
                                // while the queue is empty.
                                String message = queue.take();
                                Context context = LogService.this;
                                LogViewShakeListener instance = LogViewShakeListener.getInstance(context);

                                // wait until a log view is attached
                                if (!instance.isViewAttached()) {
                                    // The waiting side and whatever wakes it must both synchronize
                                    // on this same LogViewAction string constant. The message
                                    // already taken is held during the wait and sent afterwards.
                                    synchronized (LogViewShakeListener.LogViewAction) {
                                        LogViewShakeListener.LogViewAction.wait();
                                    }
                                }

                                Intent intent = new Intent(LogViewShakeListener.LogViewAction);
                                intent.putExtra(LOG, message);
                                // Local broadcasts stay inside the app process; the listener's
                                // receiver picks them up through the LogViewAction filter.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends the loop, and clearing the field lets the next
                            // startWriter call create a fresh thread.
                            writerThread = null;
                        }
                    }
                }, "Log");
                writerThread.start();
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Static, so pending messages survive the service instance being recreated within the same
         * process.
         */
        static LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>();

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // A START_STICKY restart can deliver a null intent, which is why the intent is checked
            // for null.
            if (intent != null && intent.getStringExtra(ENQUEUE) != null) {
                startWriter();

                queue.offer(intent.getStringExtra(ENQUEUE));

                // Caps the backlog at 2000 by dropping from the head, so the oldest unsent
                // messages go first; for example, at 2001 entries one poll removes the earliest.
                while (queue.size() > 2000) {
                    queue.poll();
                }
            }

            return Service.START_STICKY;
        }
    }

    public static class LogViewShakeListener implements SensorEventListener {

        private LinkedBlockingDeque<String> logQueue = new LinkedBlockingDeque<>();
        /**
         * Time of the last processed sensor sample, used both for throttling and as the time base
         * of the speed estimate.
         */
        private long lastShakeTime;
        private ShakeCallback shakeCallback;
        private SensorManager sensorManager;
        /**
         * Previous x, y and z readings; they start at zero, so the first sample is measured
         * against the origin.
         */
        private float[] lastValues = new float[3];
        /**
         * Held weakly so this process-wide singleton does not keep the view, or its activity,
         * alive.
         */
        private WeakReference<TextView> logView;
        private static final String LogViewAction = "LogViewAction";

        private static final String LOG = "Log";

        private static LogViewShakeListener instance;

        /**
         * Creates the singleton lazily with double-checked locking; only the context passed on the
         * first call is used, and later contexts are ignored.
         */
        public static LogViewShakeListener getInstance(Context context) {

            if (instance == null) {
                synchronized (LogViewShakeListener.class) {

                    if (instance == null) {
                        instance = new LogViewShakeListener(context);
                    }
                }
            }

            return instance;
        }

        private LogViewShakeListener(Context context) {

            // Registers nothing when logging is off or no context is given, and because the
            // singleton is never rebuilt, that instance stays inert for the rest of the process.
            if (!enabled || context == null || sensorManager != null) {
                return;
            }

            // The application context is used so the receiver and the sensor service are not tied
            // to a short-lived activity.
            Context applicationContext = context.getApplicationContext();
            sensorManager = (SensorManager) applicationContext
                    .getSystemService(Context.SENSOR_SERVICE);

            IntentFilter intentFilter = new IntentFilter(LogViewAction);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(applicationContext);

            BroadcastReceiver receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    if (logView == null || logView.get() == null) {
                        return;
                    }

                    String log = intent.getStringExtra(LOG);

                    if (log == null) {
                        return;
                    }

                    TextView logTextView = logView.get();

                    // Once the view has more than 2000 lines, only the last 2000 characters of its
                    // text are kept before the new entry is appended.
                    if (logTextView.getLineCount() > 2000) {
                        CharSequence text = logTextView.getText();
                        int length = text.length();
                        logTextView.setText(text.subSequence(length - 2000, length));
                    }

                    logTextView.append("\n\n" + log);

                    // The view must carry a Boolean tag under key_log_auto_scroll, and scrolling
                    // also expects its parent to be a ScrollView. When the tag is false, the view
                    // stays where the user left it.
                    if (!(Boolean) logTextView.getTag(R.string.key_log_auto_scroll)) {
                        return;
                    }

                    ScrollView parent = (ScrollView) logTextView.getParent();

                    if (parent != null) {
                        parent.fullScroll(View.FOCUS_DOWN);
                    }
                }
            };
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }

        public boolean isViewAttached() {
            return logView != null && logView.get() != null;
        }

        // SensorEventListener

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (shakeCallback == null) {
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long deltaTime = currentTimeMillis - lastShakeTime;

            // Samples within 100 ms of the last processed one are dropped and do not update the
            // stored readings.
            if (deltaTime < 100) {
                return;
            }

            lastShakeTime = currentTimeMillis;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastValues[0];
            float deltaY = y - lastValues[1];
            float deltaZ = z - lastValues[2];
            lastValues[0] = x;
            lastValues[1] = y;
            lastValues[2] = z;
            // Speed is the change in the acceleration vector per millisecond, scaled by 10000.
            // Example: deltas 3, 4, 0 over 100 ms give 5 / 100 * 10000 = 500, which is no shake;
            // deltas 12, 16, 0 give 2000, which reaches the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / deltaTime * 10000.0;

            if (speed >= 2000.0) {
                shakeCallback.onShake();
            }
        }

        public interface ShakeCallback {
            void onShake();
        }
    }
}
