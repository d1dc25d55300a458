/*
 * Wraps two MainApi calls as Flowables that emit plain strings. The share call's response is
 * reduced to its data field, and the key download's body is read whole into text. Nothing is
 * cached here, and errors from either call reach the subscriber unchanged.
 */
package com.meldenix.gold.view.webview.money;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.api.MainApi;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * Network side of the god-of-wealth page: the share link and the server's SM2 public key (PEM).
 */
public final class MoneyRepository {

    /**
     * The server's SM2 public key in PEM, the same key the sign-in plug-in fetches for type "S".
     */
    private static final String PUBLIC_KEY_URL = "auth/biology/key/S";

    private final MainApi mainApi;

    public MoneyRepository(MainApi mainApi) {
        this.mainApi = mainApi;
    }

    /**
     * Posts the share for the account; isShow says whether the account is shown on the shared
     * page. Emits the link to share.
     */
    public Flowable<String> getShareLink(String accountId, boolean isShow) {
        // isShow is sent to the API as the text "true" or "false".
        return mainApi.shareGodOfWealth(new GodOfWealthShareRequest(accountId), String.valueOf(isShow))
                .map(new Function<ApiResponse<String>, String>() {
                    @Override
                    public String apply(ApiResponse<String> response) {
                        // Only the data field is kept. If it is null, the stream ends with a
                        // NullPointerException, because RxJava does not allow null items.
                        return response.getData();
                    }
                });
    }

    /**
     * Emits the PEM text of the public key.
     */
    public Flowable<String> getPublicKey() {
        return mainApi.downloadFile(PUBLIC_KEY_URL, "S")
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // bytes() reads the whole body into memory and closes it.
                        return new String(body.bytes());
                    }
                });
    }
}
