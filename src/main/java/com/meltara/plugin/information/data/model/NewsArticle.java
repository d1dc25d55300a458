/*
 * Gson model of a full news article: title, source, time and content, like and dislike counts with
 * liked and disliked flags, related InternalNews items and a share URL. All fields are read-only
 * after parsing; counts default to 0 and flags to false when the JSON omits them.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NewsArticle {

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "likeNum")
    private int likeNum;

    @SerializedName(value = "dislikeNum")
    private int dislikeNum;

    @SerializedName(value = "liked")
    private boolean liked;

    @SerializedName(value = "disliked")
    private boolean disliked;

    /**
     * This stays null when the JSON has no relatedArticles key, since no list is created here.
     */
    @SerializedName(value = "relatedArticles")
    private List<InternalNews> relatedArticles;

    @SerializedName(value = "shareUrl")
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getDislikeNum() {
        return dislikeNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public List<InternalNews> getRelatedArticles() {
        return relatedArticles;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
