/*
 * Retrofit declaration of one GET call; bearerToken is sent verbatim as the Authorization header
 * value, so the caller supplies any scheme prefix.
 */
package com.meltara.plugin.signin.api;

import com.meltara.plugin.signin.model.AccountState;
import com.meldenix.gold.common.datafetch.model.ApiResponse;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * 开户状态接口
 */
public interface AccountStatusApi {

    @GET(value = "api/accountStatus")
    Flowable<ApiResponse<AccountState>> getAccountStatus(@Header(value = "Authorization") String bearerToken);
}
