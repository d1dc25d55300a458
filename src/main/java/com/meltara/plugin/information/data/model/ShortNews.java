package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

public class ShortNews {

    /**
     * id	String	编号
     * title	String	主题
     * source	String	机构名称
     * content	String	快讯内容
     * time	String	发布时间
     * hasAnalysis	Boolean	是否有解读
     * richContent	String	支持富文本
     */
    @c_2(a = "id")
    private String id;

    @c_2(a = "title")
    private String title;

    @c_2(a = "content")
    private String content;

    /**
     * route is not in the field table above. Like the others, it is null when absent.
     */
    @c_2(a = "route")
    private String route;

    @c_2(a = "time")
    private String time;

    /**
     * A boxed Boolean, so getHasAnalysis can return null as well as true or false. Unboxing it
     * straight into a boolean throws when it is null.
     */
    @c_2(a = "hasAnalysis")
    private Boolean hasAnalysis;

    @c_2(a = "source")
    private String source;

    @c_2(a = "richContent")
    private String richContent;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getRoute() { return route; }

    public String getTime() { return time; }

    public Boolean getHasAnalysis() { return hasAnalysis; }

    public String getSource() { return source; }

    public String getRichContent() { return richContent; }
}
