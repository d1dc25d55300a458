/*
 * Builds JSON strings for openPage requests that name a target page, and reads the result of a
 * login flow. Each page method wraps a page name, plus an optional message id, in a
 * TalvivexRequestExtra inside a TalvivexRequest with method openPage, then serialises it with the
 * injected Gson. handleLoginResult reads the state extra of the returned Intent and, on success,
 * records in the common provider that the account is open.
 */
package com.meldenix.gold.core;

import android.content.Intent;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.model.TalvivexRequest;
import com.meldenix.gold.data.model.TalvivexRequestExtra;
import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OpenPageBuilder{

    /**
     * Injected serializer shared by all page methods.
     */
    private final Gson gson;
    public static final OpenPageBuilder.Companion Companion;

    public OpenPageBuilder(Gson gson) {

        this.gson = gson;
    }

    public final String getSimTradingPage() {
        return this.buildOpenPage("simTrading");
    }

    public final String getContractManagePage() {
        String gsonStr = this.buildOpenPage("contractManage");
        LogUtil.info("createContractManagePage, " + gsonStr);
        return gsonStr;
    }

    /**
     * Same shape as buildOpenPage, but the extra carries the message id; the JSON is logged before
     * it is returned.
     */
    public final String getMessageDetailPage(String messageId) {
        TalvivexRequestExtra extra = new TalvivexRequestExtra("messageDetail", messageId);
        TalvivexRequest request = new TalvivexRequest("openPage", extra);
        String gsonStr = this.gson.toJson(request);
        LogUtil.info("createMessageDetail , " + gsonStr);
        return gsonStr;
    }

    public final String getTradeHistoryPage() {
        // Built inline with a null id, so it produces the same JSON that buildOpenPage would give
        // for hisTransaction, plus a log line.
        TalvivexRequestExtra extra = new TalvivexRequestExtra("hisTransaction", (String)null);
        TalvivexRequest request = new TalvivexRequest("openPage", extra);
        String gsonStr = this.gson.toJson(request);
        LogUtil.info("createTradeHistoryPage , " + gsonStr);
        return gsonStr;
    }

    public final String getPositionPage() {
        return this.buildOpenPage("position");
    }

    public final String getTransferPage() {
        return this.buildOpenPage("transfer");
    }

    public final String getOrderPage() {
        return this.buildOpenPage("order");
    }

    public final String getOpenAccountPage() {
        return this.buildOpenPage("openAccount");
    }

    /**
     * True only when the state extra is 0. Example: an Intent with state 0 returns true and sets
     * the open-account flag, while an Intent without the extra reads -2 and returns false, leaving
     * the flag untouched.
     */
    public final boolean handleLoginResult(Intent data) {
        boolean isLogin;
        if(this.getResultState(data) == 0) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        if(isLogin) {
            CMBGoldApplication application = CMBGoldApplication.get();
            application.getComponent().getCommonProvider().setIsOpenAccount(Boolean.valueOf(true));
        }

        return isLogin;
    }

    private  String buildOpenPage(String methodName) {
        TalvivexRequestExtra extra = new TalvivexRequestExtra(methodName, (String)null);
        TalvivexRequest request = new TalvivexRequest("openPage", extra);
        String json = this.gson.toJson(request);
        return json;
    }

    private  int getResultState(Intent data) {
        // -2 is the default for a missing extra and -4 marks a null Intent; both differ from 0, so
        // either counts as failure.
        return data != null?data.getIntExtra("state", -2):-4;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


    static {
        Companion = new OpenPageBuilder.Companion((DefaultConstructorMarker)null);

    }
}
