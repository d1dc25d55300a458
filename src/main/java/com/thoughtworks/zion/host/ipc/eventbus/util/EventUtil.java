/*
 * Builds each inter-process event as a self-contained FlatBuffers message and returns it already
 * parsed as its table type. Every method runs the same steps on a new builder: create the strings
 * and byte vectors, build the table with the event type's create method, finish it, copy the used
 * bytes out with sizedByteArray, wrap them and read the root back. Nested strings and vectors must
 * exist before a table starts, and Java's left-to-right argument evaluation runs createString and
 * createByteVector before the create method's startTable. No builder or buffer is shared between
 * calls, so each returned event reads its own byte array.
 */
package com.thoughtworks.zion.host.ipc.eventbus.util;

import android.content.Intent;

import com.google.flatbuffers.FlatBufferBuilder;
import com.thoughtworks.zion.host.component.activity.server.model.StubActivityModel;
import com.thoughtworks.zion.host.component.service.server.model.StubServiceModel;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityErrorEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityLifecycleEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityRequestEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityResponseEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessDiedEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessStartedEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestInstallFromAssetsEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestPluginResetEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUninstallEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUpdateFromAssetsEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUpdatePluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponsePluginResetEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseUninstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseUpdatePluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceErrorEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceLifecycleEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceQueryEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceRequestEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ServiceResponseEvent;
import com.thoughtworks.zion.host.utils.basic.ParcelUtils;

import java.nio.ByteBuffer;

/**
 * Holds only static factories; no call depends on an earlier one.
 */
public final class EventUtil {

    /**
     * Wraps an Intent for an activity request: ParcelUtils.marshall flattens the Intent to bytes,
     * which are stored as a byte vector beside the uuid string, so a receiver must unmarshall
     * those bytes to rebuild the Intent.
     */
    public static ActivityRequestEvent activityRequestEvent(String uuid, Intent intent) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ActivityRequestEvent.createActivityRequestEvent(
                builder,
                builder.createString(uuid),
                builder.createByteVector(ParcelUtils.marshall(intent)));

        // finish writes the root table offset at the front of the data; without it the first int
        // of the bytes would not point at the table and getRoot would read the wrong place.
        builder.finish(offset);
        // sizedByteArray copies only the bytes in use, so the wrapped buffer starts at position 0,
        // exactly where finish put the root offset.
        return ActivityRequestEvent.getRootAsActivityRequestEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * The process name and stub activity name come from the model and are stored as strings after
     * the uuid, in the order the create method takes them.
     */
    public static ActivityResponseEvent activityResponseEvent(String uuid, StubActivityModel stubActivityModel) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ActivityResponseEvent.createActivityResponseEvent(
                builder,
                builder.createString(uuid),
                builder.createString(stubActivityModel.getProcessName()),
                builder.createString(stubActivityModel.getStubActivityName()));

        builder.finish(offset);
        return ActivityResponseEvent.getRootAsActivityResponseEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    public static ActivityLifecycleEvent activityLifecycleEvent(String pluginPackageName, String pluginActivityName, int lifecycle) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // The lifecycle is stored inline as an int, unlike the two names, which go in as string
        // offsets.
        int offset = ActivityLifecycleEvent.createActivityLifecycleEvent(
                builder,
                builder.createString(pluginPackageName),
                builder.createString(pluginActivityName),
                lifecycle);

        builder.finish(offset);
        return ActivityLifecycleEvent.getRootAsActivityLifecycleEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Both the uuid and the error text are stored as strings; neither is a scalar.
     */
    public static ActivityErrorEvent activityErrorEvent(String uuid, String errorString) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ActivityErrorEvent.createActivityErrorEvent(
                builder,
                builder.createString(uuid),
                builder.createString(errorString));

        builder.finish(offset);
        return ActivityErrorEvent.getRootAsActivityErrorEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Same shape as activityLifecycleEvent, with a service name in place of the activity name and
     * the lifecycle int stored inline.
     */
    public static ServiceLifecycleEvent serviceLifecycleEvent(String pluginPackageName, String pluginServiceName, int lifecycle) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ServiceLifecycleEvent.createServiceLifecycleEvent(
                builder,
                builder.createString(pluginPackageName),
                builder.createString(pluginServiceName),
                lifecycle);

        builder.finish(offset);
        return ServiceLifecycleEvent.getRootAsServiceLifecycleEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Builds the same uuid plus marshalled-Intent layout as serviceQueryEvent; only the table type
     * it is built and parsed as differs.
     */
    public static ServiceRequestEvent serviceRequestEvent(String uuid, Intent intent) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ServiceRequestEvent.createServiceRequestEvent(
                builder,
                builder.createString(uuid),
                builder.createByteVector(ParcelUtils.marshall(intent)));
        // The builder is used for this one table only; finish is the last write made to it.
        builder.finish(offset);
        return ServiceRequestEvent.getRootAsServiceRequestEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * The Intent bytes go into the vector that ServiceQueryEvent.intent(j), intentLength() and
     * intentAsByteBuffer read back.
     */
    public static ServiceQueryEvent serviceQueryEvent(String uuid, Intent intent) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ServiceQueryEvent.createServiceQueryEvent(
                builder,
                builder.createString(uuid),
                builder.createByteVector(ParcelUtils.marshall(intent)));
        builder.finish(offset);
        // The returned event reads from a copy of the builder's bytes, so the builder can be
        // dropped once this returns.
        return ServiceQueryEvent.getRootAsServiceQueryEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Mirrors activityResponseEvent for services: uuid, process name and stub service name become
     * ServiceResponseEvent fields 0, 1 and 2.
     */
    public static ServiceResponseEvent serviceResponseEvent(String uuid, StubServiceModel stubServiceModel) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ServiceResponseEvent.createServiceResponseEvent(
                builder,
                builder.createString(uuid),
                builder.createString(stubServiceModel.getProcessName()),
                builder.createString(stubServiceModel.getStubServiceName()));

        builder.finish(offset);
        return ServiceResponseEvent.getRootAsServiceResponseEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Service counterpart of activityErrorEvent, with the same two strings in the same order.
     */
    public static ServiceErrorEvent serviceErrorEvent(String uuid, String errorString) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ServiceErrorEvent.createServiceErrorEvent(
                builder,
                builder.createString(uuid),
                builder.createString(errorString));

        builder.finish(offset);
        return ServiceErrorEvent.getRootAsServiceErrorEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Carries only a path. Unlike the install-from-assets request, it has no package name.
     */
    public static RequestInstallPluginEvent requestInstallPluginEvent(String path) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // The single string offset for the path is the only argument besides the builder.
        int offset = RequestInstallPluginEvent.createRequestInstallPluginEvent(
                builder,
                builder.createString(path)
                );

        builder.finish(offset);
        return RequestInstallPluginEvent.getRootAsRequestInstallPluginEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * packageName, path and message are created as strings in argument order before the table
     * opens, while isSuccess and errorCode are written inline in it.
     */
    public static ResponseInstallPluginEvent responseInstallPluginEvent(String packageName,
                                                                        String path,
                                                                        boolean isSuccess,
                                                                        int errorCode,
                                                                        String message) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ResponseInstallPluginEvent.createResponseInstallPluginEvent(
                builder,
                builder.createString(packageName),
                builder.createString(path),
                isSuccess,
                errorCode,
                builder.createString(message)
                );

        builder.finish(offset);
        return ResponseInstallPluginEvent.getRootAsResponseInstallPluginEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Carries only a path, like requestInstallPluginEvent.
     */
    public static RequestUpdatePluginEvent requestUpdatePluginEvent(String path) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = RequestUpdatePluginEvent.createRequestUpdatePluginEvent(
                builder,
                builder.createString(path)
                );

        builder.finish(offset);
        return RequestUpdatePluginEvent.getRootAsRequestUpdatePluginEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Same five values in the same order as responseInstallPluginEvent, built as an update
     * response.
     */
    public static ResponseUpdatePluginEvent responseUpdatePluginEvent(String packageName,
                                                                      String path,
                                                                      boolean isSuccess,
                                                                      int errorCode,
                                                                      String message) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ResponseUpdatePluginEvent.createResponseUpdatePluginEvent(
                builder,
                builder.createString(packageName),
                builder.createString(path),
                isSuccess,
                errorCode,
                builder.createString(message)
                );

        builder.finish(offset);
        return ResponseUpdatePluginEvent.getRootAsResponseUpdatePluginEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Names the plugin by package name only; no path is stored.
     */
    public static RequestUninstallEvent requestUninstallEvent(String packageName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = RequestUninstallEvent.createRequestUninstallEvent(
                builder,
                builder.createString(packageName)
        );

        builder.finish(offset);
        return RequestUninstallEvent.getRootAsRequestUninstallEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    public static ResponseUninstallPluginEvent responseUninstallPluginEvent(String packageName,
                                                                            boolean isSuccess,
                                                                            int errorCode,
                                                                            String message) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // The packageName and message strings are created first, during argument evaluation.
        // isSuccess and errorCode are written inline in the table.
        int offset = ResponseUninstallPluginEvent.createResponseUninstallPluginEvent(
                builder,
                builder.createString(packageName),
                isSuccess,
                errorCode,
                builder.createString(message));

        builder.finish(offset);
        return ResponseUninstallPluginEvent.getRootAsResponseUninstallPluginEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Carries a package name and both version fields on top of the path; versionCode is an inline
     * int, while path, packageName and versionName are strings.
     */
    public static RequestInstallFromAssetsEvent requestInstallFromAssetsEvent(String path, String packageName, int versionCode, String versionName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = RequestInstallFromAssetsEvent.createRequestInstallFromAssetsEvent(
                builder,
                builder.createString(path),
                builder.createString(packageName),
                versionCode,
                builder.createString(versionName)
        );

        builder.finish(offset);
        return RequestInstallFromAssetsEvent.getRootAsRequestInstallFromAssetsEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Same four values and order as requestInstallFromAssetsEvent, built as an update request.
     */
    public static RequestUpdateFromAssetsEvent requestUpdateFromAssetsEvent(String path, String packageName, int versionCode, String versionName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = RequestUpdateFromAssetsEvent.createRequestUpdateFromAssetsEvent(
                builder,
                builder.createString(path),
                builder.createString(packageName),
                versionCode,
                builder.createString(versionName)
        );

        builder.finish(offset);
        return RequestUpdateFromAssetsEvent.getRootAsRequestUpdateFromAssetsEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * The reset request names its plugin by package name only.
     */
    public static RequestPluginResetEvent requestPluginResetEvent(String packageName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = RequestPluginResetEvent.createRequestPluginResetEvent(
                builder,
                builder.createString(packageName)
        );

        builder.finish(offset);
        return RequestPluginResetEvent.getRootAsRequestPluginResetEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Same shape as responseUninstallPluginEvent: a package name, a success flag, an error code
     * and one text string.
     */
    public static ResponsePluginResetEvent responsePluginResetEvent(String packageName,
                                                                    boolean isSuccess,
                                                                    int errorCode,
                                                                    String errorString) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // errorCode is passed through unchanged as the error code scalar. errorString becomes the
        // message string.
        int offset = ResponsePluginResetEvent.createResponsePluginResetEvent(
                builder,
                builder.createString(packageName),
                isSuccess,
                errorCode,
                builder.createString(errorString)
        );

        builder.finish(offset);
        return ResponsePluginResetEvent.getRootAsResponsePluginResetEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * The process name is the only field, for a process that has died.
     */
    public static ProcessDiedEvent processDiedEvent(String processName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ProcessDiedEvent.createProcessDiedEvent(
                builder,
                builder.createString(processName)
        );

        builder.finish(offset);
        return ProcessDiedEvent.getRootAsProcessDiedEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    /**
     * Same single-string layout as processDiedEvent, for a process that has started.
     */
    public static ProcessStartedEvent processStartedEvent(String processName) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int offset = ProcessStartedEvent.createProcessStartedEvent(
                builder,
                builder.createString(processName)
        );

        builder.finish(offset);
        return ProcessStartedEvent.getRootAsProcessStartedEvent(ByteBuffer.wrap(builder.sizedByteArray()));
    }

}
