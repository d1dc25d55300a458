/*
 * Captures the generic type List of ArticleSummary so that Gson can rebuild the cached market JSON
 * into a typed list.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.ArticleSummary;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class MarketListTypeToken extends TypeToken<List<? extends ArticleSummary>> {
    MarketListTypeToken() {
    }
}
