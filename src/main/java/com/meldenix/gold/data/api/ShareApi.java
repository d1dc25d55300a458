package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.ShareResponse;

import e.b_2;
import e.c.t;

/**
 * 活动引导分享URL获取API
 *
 */
public interface ShareApi {

    /**
     * 获取活动引导分享URL
     *
     */
    @e.c.f_2(a = "shareUrl")
    b_2<ApiResponse<ShareResponse>> getShareUrl(@t(a = "mobile") String mobile,
                                                    @t(a = "activityId") String activityId,
                                                    @t(a = "encryptFlag") String encryptFlag);
}
