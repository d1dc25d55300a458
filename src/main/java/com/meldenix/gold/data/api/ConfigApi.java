package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SysConfig;

/**
 * 获取系统配置的api
 *
 */
public interface ConfigApi {

    /**
     * 获取系统配置
     *
     */
    @retrofit2.http.GET(value = "sysConfig")
    io.reactivex.Flowable<ApiResponse<SysConfig>> getSysConfig();
}
