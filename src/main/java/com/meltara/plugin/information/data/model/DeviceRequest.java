package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

/**
 * Fields start as empty strings, so unset values are empty. They are null only if a setter stores
 * null.
 */
public final class DeviceRequest {
    @c_2(a = "deviceId")
    private String deviceId = "";

    @c_2(a = "mobile")
    private String mobile = "";

    public final void setDeviceId(String str){
        deviceId = str;
    }

    public final void setMobile(String str){
        mobile = str;
    }
}
