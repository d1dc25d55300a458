/*
 * One event entry parsed by Gson: its type, description, latest price, price time and id, all
 * strings with getters only. It implements Serializable, so instances can go through Java
 * serialization, for example as Intent or Bundle extras.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventItem implements Serializable {

    @Expose
    @SerializedName(value = "eventType")
    private String eventType;

    /**
     * description	String		事件说明
     */
    @Expose
    @SerializedName(value = "description")
    private String description;

    /**
     * price	String		最新报价
     */
    @Expose
    @SerializedName(value = "price")
    private String price;

    /**
     * time	String		最新报价时间
     */
    @Expose
    @SerializedName(value = "time")
    private String time;

    /**
     * id	String		事件ID
     */
    @Expose
    @SerializedName(value = "id")
    private String id;


    /**
     * The price stays a string, so this class does no numeric conversion.
     */
    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getEventType() {
        return eventType;
    }

    public String getId() {
        return id;
    }

}
