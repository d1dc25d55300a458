/*
 * Request body for fetching news: device id, news type and mobile string. Each defaults to an
 * empty string, so an unset field is sent as "" rather than left out.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public final class NewsRequest {

    @SerializedName(value="deviceId")
    private String deviceId="";

    @SerializedName(value="newsType")
    private String newsType="";

    @SerializedName(value="mobile")
    private String mobile="";

    public final void setDeviceId(String str){
        deviceId=str;
    }
    public final void setNewsType(String str){
        newsType=str;
    }
    public final void setMobile(String str){
        mobile=str;
    }
}
