package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;

import retrofit2.http.Query;

/**
 * 用户信息接口
 *
 */
public interface ProfileApi {

    /**
     * 获取用户信息
     */
    @retrofit2.http.GET(value = "profile")
    io.reactivex.Flowable<ApiResponse<AccountInfo>> getProfile(@Query(value = "deviceId") String phoneNumber);
}
