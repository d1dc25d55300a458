package com.meldenix.gold.data.model;

import com.a.c.a.c_2;

import java.io.Serializable;

public final class NewsItem implements Serializable {

    @c_2(a = "time")
    private String time = "";

    @c_2(a = "title")
    private String title = "";

    @c_2(a = "url")
    private String url = "";

    @c_2(a = "type")
    private int type;

    @c_2(a = "imageUrl")
    private String imageUrl = "";

    @c_2(a = "text")
    private String text = "";

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
