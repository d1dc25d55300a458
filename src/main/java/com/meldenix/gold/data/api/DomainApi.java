package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.Domains;

import e.c.s;
import e.c.t;

public interface DomainApi {

    /**
     * 请求服务器列表
     *
     * @param product 产品ID(String)
     * @param env     server环境
     */
    @e.c.f_2(a = "app/domains/{projectId}")
    io.reactivex.f_2<ApiResponse<Domains>> getDomains(@s(a = "projectId") String product,
                                                      @t(a = "env") String env);
}
