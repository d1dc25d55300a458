/*
 * Declares the Retrofit call that fetches the server domain list: the product argument fills the
 * projectId path segment and env is sent as a query parameter, with the result wrapped in
 * ApiResponse.
 */
package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.Domains;

import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation, and the request is only sent once the returned Flowable is
 * subscribed.
 */
public interface DomainApi {

    /**
     * 请求服务器列表
     *
     * @param product 产品ID(String)
     * @param env     server环境
     */
    @retrofit2.http.GET(value = "app/domains/{projectId}")
    io.reactivex.Flowable<ApiResponse<Domains>> getDomains(@Path(value = "projectId") String product,
                                                      @Query(value = "env") String env);
}
