package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.VersionInfo;

import e.c.s;
import e.c.t;

/**
 * 版本更新
 *
 */
public interface UpdateApi {

    /**
     * 更新检测
     *
     * @param version 版本号
     * @param platform 平台
     */
    @e.c.f_2(a = "app/update/{version}")
    io.reactivex.f_2<ApiResponse<VersionInfo>> checkUpdate(@s(a = "version") String version, @t(a = "platform") String platform);

}
