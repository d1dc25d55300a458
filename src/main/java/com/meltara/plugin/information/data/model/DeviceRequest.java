/*
 * Request body of a device id and a mobile string, both defaulting to empty strings, serialized by
 * Gson under the keys shown.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public final class DeviceRequest {
    @SerializedName(value = "deviceId")
    private String deviceId = "";

    @SerializedName(value = "mobile")
    private String mobile = "";

    public final void setDeviceId(String str){
        deviceId = str;
    }

    public final void setMobile(String str){
        mobile = str;
    }
}
