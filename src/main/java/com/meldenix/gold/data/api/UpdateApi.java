package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.VersionInfo;

import retrofit2.http.Path;
import retrofit2.http.Query;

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
    @retrofit2.http.GET(value = "app/update/{version}")
    io.reactivex.Flowable<ApiResponse<VersionInfo>> checkUpdate(@Path(value = "version") String version, @Query(value = "platform") String platform);

}
