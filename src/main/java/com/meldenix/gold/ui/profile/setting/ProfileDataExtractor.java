/*
 * RxJava mapping function that unwraps an ApiResponse to its AccountInfo payload. apply casts the
 * raw item, and extract rejects a null response through Kotlin's parameter check before it calls
 * getData.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ProfileDataExtractor<T, R> implements Function {

    public static final ProfileDataExtractor instance = new ProfileDataExtractor();

    @Override
    public Object apply(Object o) {
        return extract((ApiResponse) o);
    }

    public final AccountInfo extract(ApiResponse<AccountInfo> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }
}
