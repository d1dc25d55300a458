/*
 * Captures the generic type List of NewsDetail so that Gson can rebuild the cached exclusive JSON
 * into a typed list.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.NewsDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ExclusiveListTypeToken extends TypeToken<List<? extends NewsDetail>> {
    ExclusiveListTypeToken() {
    }
}
