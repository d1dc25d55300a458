package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.HomeData;

import io.reactivex.Single;

/**
 * 首页数据Api
 *
 */
public interface HomeApi {

    /**
     * 获取首页数据
     *
     */
    @retrofit2.http.GET(value = "home")
    Single<ApiResponse<HomeData>> getHome();
}
