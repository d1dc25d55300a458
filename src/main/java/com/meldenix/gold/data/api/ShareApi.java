package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.ShareResponse;

import retrofit2.Call;
import retrofit2.http.Query;

/**
 * 活动引导分享URL获取API
 *
 */
public interface ShareApi {

    /**
     * 获取活动引导分享URL
     *
     */
    @retrofit2.http.GET(value = "shareUrl")
    Call<ApiResponse<ShareResponse>> getShareUrl(@Query(value = "mobile") String mobile,
                                                    @Query(value = "activityId") String activityId,
                                                    @Query(value = "encryptFlag") String encryptFlag);
}
