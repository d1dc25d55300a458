/*
 * Gson request body with one field; SerializedName fixes the JSON key as accountId even if the
 * field is renamed.
 */
package com.meldenix.gold.view.webview.money;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the god-of-wealth share request (MainApi.shareGodOfWealth).
 */
public class GodOfWealthShareRequest {
    @SerializedName("accountId")
    private String accountId;

    public GodOfWealthShareRequest(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
