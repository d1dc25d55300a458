/*
 * Unwraps an account reply: apply casts its argument to ApiResponse and returns the AccountInfo
 * payload, which lets ProfilePresenter map a profile reply straight to its data.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.model.AccountInfo;

final class AccountDataFunction<T, R> implements io.reactivex.functions.Function {
    public static final AccountDataFunction INSTANCE = new AccountDataFunction();

    @Override
    public Object apply(Object o) {
        return extractData((ApiResponse) o);
    }

    public final AccountInfo extractData(ApiResponse<AccountInfo> it) {
        return it.getData();
    }
}
