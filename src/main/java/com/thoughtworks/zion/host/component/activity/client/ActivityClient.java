/*
 * Starts plugin Activities through a request and response exchange over a cross-process event bus.
 * Each start call stores a command under a random UUID and broadcasts a request carrying the
 * intent; a response with the same UUID names the stub Activity to launch. The singleton registers
 * itself on the bus on first get(). A response removes its command, makes sure the target process
 * is available (starting it and waiting off the main thread if not), then runs the command on the
 * main thread, which points a copy of the intent at the stub in the host package.
 */
package com.thoughtworks.zion.host.component.activity.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityErrorEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityResponseEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.process.WaitProcessLatch;
import com.thoughtworks.zion.host.utils.basic.StringUtils;
import com.thoughtworks.zion.host.utils.threadpool.ZionExecutors;

import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此 class 被设计用于 Activity 的代理启动。
 * <p>
 * 重要：
 * 1. 如果需要代理启动 Activity，
 * 务必将 {@link #startActivity(Context, Intent)} 或
 * {@link #startActivityForResult(Activity, Intent, int, Bundle)} 方法的所有调用，
 * 切换至本 class。
 * 2. 如果不需要代理启动，可以继续使用 Android 系统默认的 startActivity API，
 * 本 class 不会对普通 Activity 启动造成影响。
 */
public class ActivityClient {

    /**
     * volatile is needed for the double-checked locking in get(): other threads must not see a
     * reference to an instance that is only partly constructed.
     */
    private static volatile ActivityClient instance;

    /**
     * Pending commands keyed by request UUID; a synchronized map because entries are added on the
     * caller's thread and removed in the subscribers.
     */
    private static final Map<String, ActivityCommand> commandMap = Collections.synchronizedMap(new HashMap<>());

    public static ActivityClient get() {
        if (instance == null) {
            synchronized (ActivityClient.class) {
                if (instance == null) {
                    instance = new ActivityClient();
                    // Registration happens once, under the lock, so only the single instance
                    // receives response and error events.
                    EventBusWrapper.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    private ActivityClient() {
    }

    /**
     * {@link Context#startActivity(Intent)}。
     * 支持启动标准 Activity / 透明 Activity。
     */
    public void startActivity(Context context, Intent intent) {
        String uuid = UUID.randomUUID().toString();
        // The command is stored before the request is posted, so even a response that arrives
        // immediately finds it.
        commandMap.put(uuid, new StartActivityCommand(context, intent));
        // Every process receives the request; ActivityServer.handleActivityRequest decodes the
        // intent and answers with a response or error event carrying the same UUID.
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.activityRequestEvent(uuid, intent));
    }

    /**
     * {@link Activity#startActivityForResult(Intent, int)}。
     */
    public void startActivityForResult(Activity activity, Intent intent, int req, Bundle options) {
        String uuid = UUID.randomUUID().toString();
        commandMap.put(uuid, new StartActivityForResultCommand(activity, intent, req, options));
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.activityRequestEvent(uuid, intent));
    }

    /**
     * Responses are handled on the main thread, where the command starts the Activity. Waiting for
     * a target process that is not running is done on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityResponse(ActivityResponseEvent event) {
        String uuid = event.uuid();
        String stub = event.stubActivityName();
        // A response without a UUID or stub name is only logged, and its command stays in the map.
        if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(stub)) {
            Timber.d("handle ActivityResponseEvent, but something is wrong, event: %s",
                    event.toString());
            return;
        }
        // remove rather than get, so a command runs at most once even if a duplicate response
        // arrives; responses to requests from other processes find no entry here and are ignored.
        ActivityCommand cmd = commandMap.remove(uuid);
        if (cmd != null) {
            String processName = event.processName();
            if (StringUtils.isEmpty(processName)) {
                // The command has already been removed, so this launch is dropped.
                Timber.e("target process name is null, cancel send event");
            } else {
                if (InnerZion.getInstance().isProcessAvailable(processName)) {
                    cmd.execute(stub);
                    return;
                }
                // When the target process is not yet available, a background thread starts it and
                // waits on the latch, so the main thread is not held; the launch then runs back on
                // the main thread the same way as the available case.
                final WaitProcessLatch latch = WaitProcessLatch.newInstance(processName);
                ZionExecutors.getInstance().backgroundThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        InnerZion.getInstance().requestToStartProcess(processName);
                        latch.awaitProcess();
                        ZionExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                cmd.execute(stub);
                            }
                        });
                    }
                });
            }
        }
    }

    @Subscribe
    public void handleActivityError(ActivityErrorEvent event) {
        // Error events without a UUID are ignored.
        String uuid = event.uuid();
        if (StringUtils.isEmpty(uuid)) {
            return;
        }
        // Dropping the command means a later response for this UUID finds nothing to execute; with
        // no threadMode this runs on the posting thread.
        commandMap.remove(uuid);
        Timber.e("handle activity error: %s", event.errorMsg());
    }

    private interface ActivityCommand {
        /**
         * 执行 Activity 启动
         *
         * @param stubActivityName 占位 Activity 名字
         */
        void execute(String stubActivityName);
    }

    private static class StartActivityCommand implements ActivityCommand {
        private Context context;
        private Intent intent;

        StartActivityCommand(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void execute(String stubActivityName) {
            // Works on a copy so the stored intent keeps its original component; its extras are
            // still read for the transition animations below.
            Intent realIntent = new Intent(intent);
            // The plugin component is replaced by the stub class in the host package, the name the
            // server chose for this request.
            realIntent.setComponent(new ComponentName(
                    InnerZion.getInstance().getHostPackageName(),
                    stubActivityName));
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
                // context that is not an Activity.
                realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(realIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(
                        intent.getIntExtra("KEY_ANIMATION_IN", 0),
                        intent.getIntExtra("KEY_ANIMATION_OUT", 0)
                );
            }
        }
    }

    private static class StartActivityForResultCommand implements ActivityCommand {
        private Activity activity;
        private Intent intent;
        private int req;
        private Bundle options;

        StartActivityForResultCommand(Activity activity, Intent intent, int req, Bundle options) {
            this.activity = activity;
            this.intent = intent;
            this.req = req;
            this.options = options;
        }

        @Override
        public void execute(String stubActivityName) {
            Intent realIntent = new Intent(intent);
            realIntent.setComponent(new ComponentName(
                    InnerZion.getInstance().getHostPackageName(),
                    stubActivityName));
            // The overload taking an options Bundle is used only when options are present and the
            // SDK is above JELLY_BEAN; otherwise the options are not passed.
            if (options == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                activity.startActivityForResult(realIntent, req);
            } else {
                activity.startActivityForResult(realIntent, req, options);
            }
            activity.overridePendingTransition(
                    intent.getIntExtra("KEY_ANIMATION_IN", 0),
                    intent.getIntExtra("KEY_ANIMATION_OUT", 0)
            );
        }
    }

}
