/*
 * Write-only Gson model carrying a device id and a source string, filled through setters and
 * having no getters.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceReport {

    @SerializedName(value = "deviceId")
    private String deviceId;

    @SerializedName(value = "source")
    private String source;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
