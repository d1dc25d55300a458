package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

/**
 * The strings and sourceId start as empty or 0, but parentId alone starts null. Leaving it unset
 * therefore differs from setting it to 0.
 */
public final class CommentRequest {

    @c_2(a = "sourceId")
    private Integer sourceId=0;

    @c_2(a = "sourceType")
    private String sourceType="";

    @c_2(a = "content")
    private String content="";

    @c_2(a = "parentId")
    private Integer parentId;

    @c_2(a = "mobile")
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
