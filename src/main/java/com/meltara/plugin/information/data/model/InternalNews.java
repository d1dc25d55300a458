package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

/**
 * Has only getters, so each field is null until filled. ShortNewsAnalysis may hold subtypes of
 * this class in its list.
 */
public class InternalNews {

    @c_2(a = "source")
    private String source;

    @c_2(a = "time")
    private String time;

    @c_2(a = "id")
    private String id;

    @c_2(a = "title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

}
