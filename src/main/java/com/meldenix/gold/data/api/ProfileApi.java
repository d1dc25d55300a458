package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;

import e.c.t;

/**
 * 用户信息接口
 *
 */
public interface ProfileApi {

    /**
     * 获取用户信息
     */
    @e.c.f_2(a = "profile")
    io.reactivex.f_2<ApiResponse<AccountInfo>> getProfile(@t(a = "deviceId") String phoneNumber);
}
