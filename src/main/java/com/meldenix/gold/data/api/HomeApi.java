package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.HomeData;

import io.reactivex.s;

/**
 * 首页数据Api
 *
 */
public interface HomeApi {

    /**
     * 获取首页数据
     *
     */
    @e.c.f_2(a = "home")
    s<ApiResponse<HomeData>> getHome();
}
