/*
 * RxJava mapping function that unwraps an ApiResponse to its SettingStatus payload. apply casts
 * the raw item to ApiResponse, and extract throws on a null response before it calls getData.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SettingStatus;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class SettingDataExtractor<T, R> implements Function {

    public static final SettingDataExtractor instance = new SettingDataExtractor();

    @Override
    public Object apply(Object o) {
        return extract((ApiResponse) o);
    }

    public final SettingStatus extract(ApiResponse<SettingStatus> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }
}
