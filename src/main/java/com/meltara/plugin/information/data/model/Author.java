/*
 * A Gson-read author used by NewsDetail: a display name and an image string, both null when
 * absent, with getters only.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public final class Author {

    /**
     * name	String		作者名称
     */
    @SerializedName(value = "name")
    private String name;

    /**
     * image	String		作者头像
     */
    @SerializedName(value = "image")
    private String image;

    public final String getImage(){
        return image;
    }

    public final String getName(){
        return name;
    }
}
