/*
 * Gson model holding an article's like and dislike counts; the primitive ints read as 0 when the
 * JSON omits them.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public class ArticleVotes {
    @SerializedName(value = "dislikeNum")
    private int dislikeNum;

    @SerializedName(value = "likeNum")
    private int likeNum;

    public int getDislikeNum() {
        return dislikeNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

}
