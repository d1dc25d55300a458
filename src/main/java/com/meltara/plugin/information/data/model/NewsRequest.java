package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

/**
 * Fields start as empty strings, so any that are not set stay empty rather than null. The setters
 * store null if given it.
 */
public final class NewsRequest {

    @c_2(a="deviceId")
    private String deviceId="";

    @c_2(a="newsType")
    private String newsType="";

    @c_2(a="mobile")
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
