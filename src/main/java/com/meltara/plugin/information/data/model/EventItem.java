package com.meltara.plugin.information.data.model;

import com.a.c.a.a_2;
import com.a.c.a.c_2;

import java.io.Serializable;

/**
 * Has no setters and no constructor arguments, so each field stays null unless filled by other
 * means. The getters return it unchanged.
 */
public class EventItem implements Serializable {

    @a_2
    @c_2(a = "eventType")
    private String eventType;

    /**
     * description	String		事件说明
     */
    @a_2
    @c_2(a = "description")
    private String description;

    /**
     * price	String		最新报价
     */
    @a_2
    @c_2(a = "price")
    private String price;

    /**
     * time	String		最新报价时间
     */
    @a_2
    @c_2(a = "time")
    private String time;

    /**
     * id	String		事件ID
     */
    @a_2
    @c_2(a = "id")
    private String id;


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
