/*
 * Gson model of an article summary with id, title, time, play and like counts, images and author.
 * Identity rests on the id alone, so equals and hashCode compare only articleId.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 资讯文章
 */
public final class ArticleSummary {

    @SerializedName(value = "id")
    private String articleId;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "time")
    private String time;


    /**
     * Set to 0 so the count stays 0 when the JSON omits the key, because Gson runs the implicit
     * no-arg constructor and keeps field initialisers; likeNum below works the same way.
     */
    @SerializedName(value = "playNum")
    private Integer playNum =0;

    @SerializedName(value = "likeNum")
    private Integer likeNum =0;

    @SerializedName(value = "image")
    private List<String> images;

    @SerializedName(value = "author")
    private Author author;

    public final String getArticleId() {
        return this.articleId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTime() {
        return this.time;
    }

    public final Integer getPlayNum() {
        return this.playNum;
    }
    public final List<String> getImages() {
        return this.images;
    }
    public final Author getAuthor() {
        return this.author;
    }


    /**
     * likeNum is the one field with a setter, and a null argument is stored as is.
     */
    public final void setLikeNum(Integer IntegerValue) {
        this.likeNum =  IntegerValue;
    }

    public final Integer getLikeNum() {
        return this.likeNum;
    }

    @Override
    public boolean equals(Object other) {
        // Two summaries are equal when both ids are null or Intrinsics.areEqual finds them equal;
        // for example, ids "7" and "7" match even with different titles.
        if (this != other) {
            return other instanceof ArticleSummary ? this.articleId != null?
                    Intrinsics.areEqual(this.articleId, ((ArticleSummary)other).articleId):
                    ((ArticleSummary)other).articleId == null:
                    false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return this.articleId != null?
                this.articleId.hashCode():
                0;
    }
}
