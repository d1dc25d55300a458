/*
 * A news item parsed by Gson: id, title, time, an image list, like and read counts, and an Author.
 * Only the two counts have setters, so only they can be changed after parsing.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NewsDetail {

  /**
   * id	String
   * 编号
   */
  @SerializedName(value = "id")
  private String id;

  /**
   * title	String
   * 文章主题
   */
  @SerializedName(value = "title")
  private String title;

  /**
   * time	String
   * 发布时间
   */
  @SerializedName(value = "time")
  private String time;

  /**
   * The key is image but the getter is getImages; the value is a list of strings, null when
   * absent.
   */
  @SerializedName(value = "image")
  private List<String> image;

  /**
   * likeNum	Number		点赞数量
   */
  @SerializedName(value = "likeNum")
  private Integer likeNum=0;

  /**
   * readNum	Number		阅读量
   */
  @SerializedName(value = "readNum")
  private Integer readNum=0;

  /**
   * 作者信息
   */
  @SerializedName(value = "author")
  private Author author;



  public final String getId(){
    return id;
  }

  public final String getTitle(){
    return title;
  }

  public final String getTime(){
    return time;
  }

  public final void setLikeNum(Integer like){
    this.likeNum=like;
  }
  public final Integer getLikeNum(){
    return likeNum;
  }

  public final void setReadNum(Integer num){
    this.readNum=num;
  }
  public final Integer getReadNum(){
    return readNum;
  }


  public final List<String> getImages() {
    return image;
  }
  public final Author getAuthor(){
    return author;
  }

}
