/*
 * Unwraps the same way as SettingDataExtractor. This RxJava function casts its input to
 * ApiResponse, rejects null through Kotlin's parameter check, and returns the SettingStatus from
 * getData.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.SettingStatus;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class SettingResultExtractor<T, R> implements Function {

    public static final SettingResultExtractor instance = new SettingResultExtractor();

    @Override
    public Object apply(Object o) {
        return extract((ApiResponse) o);
    }

    public final SettingStatus extract(ApiResponse<SettingStatus> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }
}
