/*
 * Starts, stops and binds plugin services by asking over a cross-process event bus which stub
 * service hosts them, then acting on that stub once the answer arrives. Each call gets a random
 * UUID, and its pending action is stored in commandMap under that key before the event is posted,
 * so handleServiceResponse can match the reply to it. A response removes the command, makes sure
 * the stub's process is running and runs the command with the stub's name. An error response only
 * discards the command. The real start, stop or bind therefore happens after the public method has
 * returned.
 */
package com.thoughtworks.zion.host.component.service.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceErrorEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceResponseEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.process.WaitProcessLatch;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class ServiceClient {
    /**
     * Pending commands keyed by request UUID. The map is synchronized because callers add entries
     * while the bus subscribers below remove them, possibly on different threads.
     */
    private static final Map<String, ServiceCommand> commandMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * volatile so that the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ServiceClient instance;

    public static ServiceClient get() {
        if (instance == null) {
            synchronized (ServiceClient.class) {
                if (instance == null) {
                    instance = new ServiceClient();
                    // Registration happens inside the lock, so the singleton subscribes to the bus
                    // exactly once.
                    EventBusWrapper.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    private ServiceClient() {

    }

    public ComponentName startService(Context context, Intent proxyServiceIntent) {
        String uuid = UUID.randomUUID().toString();
        commandMap.put(uuid, new StartServiceCommand(context, proxyServiceIntent));
        // The command is stored before posting, so a fast response cannot arrive before there is
        // an entry to match. The method returns the plugin component at once, before the stub
        // service has been started.
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceRequestEvent(uuid, proxyServiceIntent));
        return proxyServiceIntent.getComponent();
    }

    public boolean stopService(Context context, Intent proxyServiceIntent) {
        String uuid = UUID.randomUUID().toString();
        commandMap.put(uuid, new StopServiceCommand(context, proxyServiceIntent));
        // Posts a query rather than a request, so the server only reports a stub already assigned
        // to this component and never allocates one. The returned true says nothing about whether
        // the service actually stops.
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceQueryEvent(uuid, proxyServiceIntent));
        return true;
    }

    public boolean bindService(Context context, Intent proxyServiceIntent, ServiceConnection conn, int flag) {
        String uuid = UUID.randomUUID().toString();
        commandMap.put(uuid, new BindServiceCommand(context, proxyServiceIntent, conn, flag));
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.serviceRequestEvent(uuid, proxyServiceIntent));
        // Returns true without knowing whether the bind will succeed; the real bindService call
        // happens later in BindServiceCommand.
        return true;
    }

    public void unbindService(Context context, ServiceConnection conn) {
        // Unbinds directly, because BindServiceCommand passes the same conn object to the real
        // bindService.
        context.unbindService(conn);
    }

    @Subscribe
    public void handleServiceResponse(ServiceResponseEvent event) {
        String uuid = event.uuid();
        String stubServiceName = event.stubServiceName();
        String processName = event.processName();
        // Responses go to every process, so after this check only the process that issued the
        // request finds a command for the UUID and acts on it.
        if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(stubServiceName)) {
            Timber.d("handle ServiceResponseEvent, but something is wrong, event: %s", event.toString());
            return;
        }
        // Using remove rather than get means a duplicate response for the same UUID runs the
        // command at most once. The command is already gone if the process name check below fails.
        ServiceCommand command = commandMap.remove(uuid);
        if (command == null) {
            return;
        }

        if (StringUtils.isEmpty(processName)) {
            Timber.d("target process name is null, cancel send event");
            return;
        }

        // If the stub's process is not running, this requests a start and blocks the subscriber
        // thread in awaitProcess before the command runs.
        if (!InnerZion.getInstance().isProcessAvailable(processName)) {
            WaitProcessLatch latch = WaitProcessLatch.newInstance(processName);
            InnerZion.getInstance().requestToStartProcess(processName);
            latch.awaitProcess();
        }
        command.execute(stubServiceName);
    }

    @Subscribe
    public void handleServiceErrorResponse(ServiceErrorEvent event) {
        String uuid = event.uuid();
        // Drops the pending command; if this process holds none for that UUID, nothing changes.
        commandMap.remove(uuid);
    }

    public interface ServiceCommand {
        void execute(String stubServiceName);
    }

    private static class StartServiceCommand implements ServiceCommand {
        private Context context;
        private Intent intent;

        StartServiceCommand(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void execute(String stubServiceName) {
            // Copies the caller's whole intent and changes only its component, pointing it at the
            // stub in the host package.
            Intent actualServiceIntent = new Intent(intent);
            actualServiceIntent.setComponent(new ComponentName(InnerZion.getInstance().getHostPackageName(),
                    stubServiceName));
            context.startService(actualServiceIntent);
        }
    }

    private static class StopServiceCommand implements ServiceCommand {
        private Context context;
        private Intent intent;

        StopServiceCommand(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void execute(String stubServiceName) {
            Intent actualServiceIntent = new Intent(intent);
            actualServiceIntent.setComponent(new ComponentName(InnerZion.getInstance().getHostPackageName(),
                    stubServiceName));
            context.stopService(actualServiceIntent);
        }
    }

    private static class BindServiceCommand implements ServiceCommand {
        private Context context;
        private Intent intent;
        private ServiceConnection serviceConnection;
        private int flags;

        BindServiceCommand(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
            this.context = context;
            this.intent = intent;
            this.serviceConnection = serviceConnection;
            this.flags = flags;
        }

        @Override
        public void execute(String stubServiceName) {
            Intent actualServiceIntent = new Intent(intent);
            actualServiceIntent.setComponent(new ComponentName(InnerZion.getInstance().getHostPackageName(),
                    stubServiceName));
            context.bindService(actualServiceIntent, serviceConnection, flags);
        }
    }
}
