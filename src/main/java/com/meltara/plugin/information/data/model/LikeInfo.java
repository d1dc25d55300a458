package com.meltara.plugin.information.data.model;

import com.a.c.a.c_2;

import java.util.List;

public final class LikeInfo {

  /**
   * likeNum	Number		点赞数量
   */
  @c_2(a = "likeNum")
  private final Integer likeNum=0;

  /**
   * likeImages	Array		点赞头像列表
   */
  @c_2(a = "likeImages")
  private List<String> likeImages;

  public final Integer getLikeNum(){
    return likeNum;
  }
  /**
   * Returns the stored list itself, or null when none is set.
   */
  public final List<String> getLikeImages(){
    return likeImages;
  }
}
