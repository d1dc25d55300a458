/*
 * Retrofit service posting a SignatureInfo as the body to app/validate and emitting one
 * ApiResponse through an RxJava Single.
 */
package com.meldenix.gold.signaturevalidate;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SignatureInfo;

import retrofit2.http.POST;

import io.reactivex.Single;

public interface SignatureApi {
    @POST(value = "app/validate")
    Single<ApiResponse<Object>> validate(@retrofit2.http.Body SignatureInfo signatureInfo);
}
