/*
 * Gson-serialized request body for posting a comment: the source id and type, the text, an
 * optional parent id and a mobile string, each with its own setter.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public final class CommentRequest {

    @SerializedName(value = "sourceId")
    private Integer sourceId=0;

    @SerializedName(value = "sourceType")
    private String sourceType="";

    @SerializedName(value = "content")
    private String content="";

    /**
     * Only parentId has no default, and Gson omits null fields by default, so it is sent only once
     * set.
     */
    @SerializedName(value = "parentId")
    private Integer parentId;

    @SerializedName(value = "mobile")
    private String mobile="";

    public final void setSourceId(Integer str){
        sourceId=str;
    }
    public final void setSourceType(String str){
        sourceType=str;
    }

    public final void setContent(String str){
        content=str;
    }

    public final void setParentId(Integer str){
        parentId=str;
    }

    public final void setMobile(String str){
        mobile=str;
    }


}
