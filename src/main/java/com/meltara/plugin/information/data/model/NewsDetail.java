package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

import java.util.List;

/**
 * likeNum and readNum start at 0 and are the only fields with setters. Storing null in them makes
 * the getters return null.
 */
public final class NewsDetail {

  /**
   * id	String
   * 编号
   */
  @c_2(a = "id")
  private String id;

  /**
   * title	String
   * 文章主题
   */
  @c_2(a = "title")
  private String title;

  /**
   * time	String
   * 发布时间
   */
  @c_2(a = "time")
  private String time;

  /**
   * Exposed through getImages. It is null, not empty, when nothing was given.
   */
  @c_2(a = "image")
  private List<String> image;

  /**
   * likeNum	Number		点赞数量
   */
  @c_2(a = "likeNum")
  private Integer likeNum=0;

  /**
   * readNum	Number		阅读量
   */
  @c_2(a = "readNum")
  private Integer readNum=0;

  /**
   * 作者信息
   */
  @c_2(a = "author")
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
