/*
 * Gson maps an article detail response onto these types. The outer object holds the article fields
 * plus an author, a list of top-level comments, and a list of replies inside each comment, all
 * typed by the static nested classes. Each field's JSON key is fixed by @SerializedName, so
 * renaming a Java field keeps parsing intact but changing a key does not. The outer class and its
 * author have getters only, so their values come only from deserialization. Comments and replies
 * add setters, so like state and counts can be changed in place after parsing.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文章详情
 */
public final class ArticleDetail {

    /**
     * Null when the response has no author key, so callers of getAuthor must handle null.
     */
    @SerializedName(value = "author")
    private ArticleAuthor author;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "time")
    private String time;
    /**
     * Primitive counts, so an absent key leaves 0 rather than null.
     */
    @SerializedName(value = "readNum")
    private int readNum;
    @SerializedName(value = "likeNum")
    private int likeNum;
    /**
     * Read from key "like", whereas ArticleComment and CommentReply read their flag from key
     * "isLike".
     */
    @SerializedName(value = "like")
    private boolean like;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "likeImages")
    private List<String> likeImages;
    @SerializedName(value = "shareUrl")
    private String shareUrl;
    @SerializedName(value = "mediaUrl")
    private String mediaUrl;
    @SerializedName(value = "comments")
    private List<ArticleComment> comments;
    @SerializedName(value = "videoImage")
    private String videoImage;

    public final ArticleAuthor getAuthor() {
        return this.author;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTime() {
        return this.time;
    }

    public final int getReadNum() {
        return this.readNum;
    }

    public final int getLikeNum() {
        return this.likeNum;
    }

    public final boolean isLike() {
        return this.like;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * Hands out the parsed list itself, not a copy, so a caller's edits change this object; it is
     * null when the key is absent.
     */
    public final List<String> getLikeImages() {
        return this.likeImages;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final List<ArticleComment> getComments() {
        return this.comments;
    }

    public final String getVideoImage(){
        return this.videoImage;
    }


    /**
     * A static nested type, so it can be created without an enclosing ArticleDetail; it has
     * getters only.
     */
    public static final class ArticleAuthor {

        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "image")
        private String image;
        @SerializedName(value = "position")
        private String position;

        public final String getName() {
            return this.name;
        }

        public final String getImage() {
            return this.image;
        }

        public final String getPosition() {
            return this.position;
        }

    }


    /**
     * One top-level comment. id, content and time start as empty strings, so an absent key yields
     * "" rather than null, while user and replies stay null. The setters let a caller build or
     * change a comment after parsing.
     */
    public static final class ArticleComment {

        @SerializedName(value = "id")
        private String id = "";
        @SerializedName(value = "content")
        private String content = "";
        @SerializedName(value = "time")
        private String time = "";
        @SerializedName(value = "user")
        private CommentUser user;
        /**
         * Replies use a separate type that has no replies list of its own, so nesting stops at one
         * level below a comment.
         */
        @SerializedName(value = "replies")
        private List<CommentReply> replies;
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "likeNum")
        private int likeNum;
        /**
         * hasMore, replyNum and maxReplyNum default to false and 0 when their keys are absent.
         */
        @SerializedName(value = "hasMore")
        private boolean hasMore;
        @SerializedName(value = "replyNum")
        private int replyNum;
        @SerializedName(value = "maxReplyNum")
        private int maxReplyNum;

        public final String getId() {
            return this.id;
        }

        public final void setId(String val) {
          this.id = val;
        }

        public final String getContent() {
            return this.content;
        }

        public final void setContent(String val) {
          this.content = val;
        }

        public final void setUser(CommentUser val) {
          this.user = val;
        }

        public final CommentUser getUser() {
            return this.user;
        }

        public final void setTime(String val) {
          this.time = val;
        }

        public final String getTime() {
            return this.time;
        }

        public final void setReplies(List<CommentReply> val) {
          this.replies = val;
        }

        public final List<CommentReply> getReplies() {
            return this.replies;
        }

        /**
         * setLike and setLikeNum are independent, so changing the flag does not adjust the count;
         * call both to keep them consistent.
         */
        public final void setLike(boolean val) {
          this.isLike = val;
        }

        public final boolean isLike() {
            return this.isLike;
        }

        public final void setLikeNum(int val) {
          this.likeNum = val;
        }

        public final int getLikeNum() {
            return this.likeNum;
        }

        public final void setHasMore(boolean val) {
          this.hasMore = val;
        }

        public final void setReplyNum(int val) {
          this.replyNum = val;
        }

        public final int getReplyNum() {
            return this.replyNum;
        }

        public final void setMaxReplyNum(int val) {
          this.maxReplyNum = val;
        }

        public final int getMaxReplyNum() {
            return this.maxReplyNum;
        }

    }


    /**
     * Shared by comments and replies. It has getters only, so it is filled only by
     * deserialization.
     */
    public static final class CommentUser {

        @SerializedName(value = "senderName")
        private String senderName;
        @SerializedName(value = "receivedName")
        private String receivedName;
        @SerializedName(value = "profileImage")
        private String profileImage;

        public final String getSenderName() {
            return this.senderName;
        }

        public final String getReceivedName() {
            return this.receivedName;
        }

        public final String getProfileImage() {
            return this.profileImage;
        }


    }


    /**
     * One reply under a comment, with the same empty-string defaults for id, content and time as
     * ArticleComment. Unlike ArticleComment, it has no setters for id, content, user or time.
     */
    public static final class CommentReply {


        @SerializedName(value = "id")
        private String id="";
        @SerializedName(value = "content")
        private String content="";
        @SerializedName(value = "time")
        private String time="";
        @SerializedName(value = "user")
        private CommentUser user;
        @SerializedName(value = "isLike")
        private boolean isLike;
        @SerializedName(value = "likeNum")
        private int likeNum;
        @SerializedName(value = "maxReplyNum")
        private int maxReplyNum;

        /**
         * Read from key "isAddItem" and also settable afterwards, so an instance built in code can
         * be marked true; it defaults to false.
         */
        @SerializedName(value = "isAddItem")
        private boolean isAddItem;

        public final void setIsAddItem(boolean val) {
          this.isAddItem = val;
        }
        public final boolean isAddItem() {
            return isAddItem;
        }


        public final String getId() {
            return this.id;
        }

        public final String getContent() {
            return this.content;
        }

        public final CommentUser getUser() {
            return this.user;
        }

        public final String getTime() {
            return this.time;
        }

        /**
         * Like in ArticleComment, the flag and the count are set separately.
         */
        public final void setLike(boolean val) {
          this.isLike = val;
        }

        public final boolean isLike() {
            return this.isLike;
        }

        public final void setLikeNum(int val) {
          this.likeNum = val;
        }

        public final int getLikeNum() {
            return this.likeNum;
        }

        public final int getMaxReplyNum() {
            return this.maxReplyNum;
        }


    }
}
