/*
 * Gson type token for ApiResponse of SysConfig that keeps the generic argument, so cached JSON
 * parses back with its type.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SysConfig;
import com.google.gson.reflect.TypeToken;

public final class SysConfigTypeToken extends TypeToken<ApiResponse<SysConfig>> {
    //保持包内的可见性
    SysConfigTypeToken() {
    }
}
