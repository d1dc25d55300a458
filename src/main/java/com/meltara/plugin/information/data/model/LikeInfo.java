/*
 * Like summary parsed by Gson: a like count and a list of avatar images. The count starts at 0 and
 * has no setter, and the list is null when absent.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class LikeInfo {

  /**
   * likeNum	Number		点赞数量
   */
  @SerializedName(value = "likeNum")
  private final Integer likeNum=0;

  /**
   * likeImages	Array		点赞头像列表
   */
  @SerializedName(value = "likeImages")
  private List<String> likeImages;

  public final Integer getLikeNum(){
    return likeNum;
  }
  public final List<String> getLikeImages(){
    return likeImages;
  }
}
