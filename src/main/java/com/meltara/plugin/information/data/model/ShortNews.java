/*
 * A short news flash parsed by Gson: id, title, plain and rich content, a route string, time,
 * source and an analysis flag, all with getters only.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "content")
    private String content;

    /**
     * route is not listed in the doc comment above; it is read as a plain string.
     */
    @SerializedName(value = "route")
    private String route;

    @SerializedName(value = "time")
    private String time;

    /**
     * A boxed Boolean, so callers get null rather than false when the key is absent and must check
     * before unboxing.
     */
    @SerializedName(value = "hasAnalysis")
    private Boolean hasAnalysis;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "richContent")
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
