package com.meldenix.gold.signaturevalidate;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SignatureInfo;

import e.c.o;

import io.reactivex.s;

/**
 * The response data is typed as Object, so callers only see the ApiResponse wrapper.
 */
public interface SignatureApi {
    @o(a = "app/validate")
    s<ApiResponse<Object>> validate(@e.c.a_2 SignatureInfo signatureInfo);
}
