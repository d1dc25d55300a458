/*
 * Declares one GET that fetches HeatData for a keyword placed in the URL path, wrapped in
 * ApiResponse and emitted as a Single.
 */
package com.meltara.plugin.information.data.api;

import com.meltara.plugin.information.data.model.HeatData;
import com.meldenix.gold.common.datafetch.model.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import io.reactivex.Single;

public interface KeywordApi {

  @GET("keywords/{keyword}")
  Single<ApiResponse<HeatData>> searchKeywords(@Path("keyword") String keyword);
}
