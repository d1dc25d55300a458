/*
 * Carries four strings as a Parcelable: process name, stub class name, plugin package name and
 * plugin target class name. The two build factories fill it from either a stub activity model or a
 * stub service model, and the setters let callers change fields afterwards.
 */
package com.thoughtworks.zion.host.component.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.zion.host.component.activity.server.model.StubActivityModel;
import com.thoughtworks.zion.host.component.service.server.model.StubServiceModel;

public class IntentInfo implements Parcelable {

    private String processName;
    private String stubName;
    private String pluginName;
    private String targetClassName;


    /**
     * For activities, the target class is the plugin activity name that occupy recorded on the
     * model.
     */
    public static IntentInfo build(final StubActivityModel activityModel) {
        return new IntentInfo(
                activityModel.getProcessName(),
                activityModel.getStubActivityName(),
                activityModel.getPluginPackageName(),
                activityModel.getPluginActivityName());
    }

    /**
     * For services, the same four slots take the service model's stub name and plugin service
     * name.
     */
    public static IntentInfo build(StubServiceModel serviceModel) {
        return new IntentInfo(
                serviceModel.getProcessName(),
                serviceModel.getStubServiceName(),
                serviceModel.getPluginPackageName(),
                serviceModel.getPluginServiceName());
    }

    private IntentInfo(String processName, String stubName, String pluginName, String targetClassName) {
        this.processName = processName;
        this.stubName = stubName;
        this.pluginName = pluginName;
        this.targetClassName = targetClassName;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    protected IntentInfo(Parcel in) {
        this.processName = in.readString();
        this.stubName = in.readString();
        this.pluginName = in.readString();
        this.targetClassName = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.processName);
        dest.writeString(this.stubName);
        dest.writeString(this.pluginName);
        dest.writeString(this.targetClassName);
    }


    /**
     * The Parcelable contract requires this so the platform can rebuild instances, and arrays of
     * them, from a parcel.
     */
    public static final Creator<IntentInfo> CREATOR = new Creator<IntentInfo>() {
        @Override
        public IntentInfo createFromParcel(Parcel source) {
            return new IntentInfo(source);
        }

        @Override
        public IntentInfo[] newArray(int size) {
            return new IntentInfo[size];
        }
    };

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setStubName(String stubName) {
        this.stubName = stubName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getStubName() {
        return stubName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getTargetClassName() {
        return targetClassName;
    }
}
