/*
 * Turns each navigation request into a JSON "openPage" command and starts the host's HomeActivity
 * with it. Every public method only picks a pageId and fills some of productId, instrumentId and
 * productName, then delegates to openPage, which builds, sends and reports failures. Two public
 * static flags are also kept here for other screens to read and write.
 */
package com.meltara.plugin.transaction.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meldenix.gold.common.util.ExceptionUtil;

import org.json.JSONObject;

/**
 * Opens the trading pages, which live in the web container's HomeActivity, for the quote rows of
 * this plug-in and for the host. Each page is asked for with an "openPage" request in the "data"
 * extra, naming the page and the product it is for.
 */
public final class PluginRouter {
    /**
     * Set by OptionEditActivity when it has no data.
     */
    public static boolean pluginReady;
    /**
     * Set by OptionChoiceActivity when it has no data.
     */
    public static boolean loaded;

    private PluginRouter() {
    }

    /**
     * The six methods up to openDeepLink all send pageId "trade" with the two given ids and no
     * productName; only their parameter names differ.
     */
    public static void openTransaction(Context context, String symbol, String instrumentId) {
        openPage(context, "trade", symbol, instrumentId, null);
    }

    public static void openMargin(Context context, String productId, String instrumentId) {
        openPage(context, "trade", productId, instrumentId, null);
    }

    public static void openProduct(Context context, String productId, String instrumentId) {
        openPage(context, "trade", productId, instrumentId, null);
    }

    public static void openTradeDetail(Context context, String productId, String instrumentId) {
        openPage(context, "trade", productId, instrumentId, null);
    }

    public static void openExchangeTrade(Context context, String symbol, String instrumentId) {
        openPage(context, "trade", symbol, instrumentId, null);
    }

    public static void openDeepLink(Context context, String symbol, String instrumentId) {
        openPage(context, "trade", symbol, instrumentId, null);
    }

    /**
     * Opens the quote detail with the instrument fixed to "MARGIN_GOL" and the product name
     * included.
     */
    public static void openMetalDetail(Context context, String productId, String productName) {
        openPage(context, "quoteDetail", productId, "MARGIN_GOL", productName);
    }

    /**
     * Sends only pageId and productId, for example
     * {"action":"openPage","data":{"pageId":"quoteDetail","productId":"AU"}}, because null values
     * are left out of the JSON.
     */
    public static void openQuoteDetail(Context context, String productId) {
        openPage(context, "quoteDetail", productId, null, null);
    }

    private static void openPage(Context context, String pageId, String productId, String instrumentId, String productName) {
        try {
            JSONObject page = new JSONObject();
            page.put("pageId", pageId);
            page.put("productId", productId);
            page.put("instrumentId", instrumentId);
            // org.json's put removes the key when the value is null, so absent arguments are
            // simply missing from "data" instead of appearing as null.
            page.put("productName", productName);
            JSONObject request = new JSONObject();
            request.put("action", "openPage");
            request.put("data", page);

            Intent intent = new Intent();
            intent.putExtra("data", request.toString());
            // An explicit component addresses the host Activity directly by package and class
            // name, without intent resolution.
            intent.setComponent(new ComponentName("com.meldenix.gold", "com.talvivex.android.cmb.HomeActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
