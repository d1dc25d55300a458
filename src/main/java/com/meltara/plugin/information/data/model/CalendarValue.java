package com.meltara.plugin.information.data.model;

import com.a.c.a.a_2;
import com.a.c.a.c_2;

/**
 * One point in a value series. actual, predict and pubTime stay null when absent, since there are
 * no setters.
 */
public class CalendarValue {

    @a_2
    @c_2(a = "actual")
    private String actual;

    @a_2
    @c_2(a = "predict")
    private String predict;

    @a_2
    @c_2(a = "pubTime")
    private String pubTime;

    public String getActual() { return actual; }

    public String getPredict() { return predict; }

    public String getPubTime() { return pubTime; }

}
