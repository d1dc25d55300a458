/*
 * Cache record for one exclusive article's detail, holding the key it is looked up by and the day
 * the article is dated. The shared FACTORY builds a record in two steps: it first applies
 * TimestampedRecord.fillWithValue to the given entity, model and Gson, and create then stamps the
 * key and a day string derived from the model's time.
 */
package com.meltara.plugin.information.ui.exclusive.detail.cache;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.meldenix.gold.common.util.DateUtil;
import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ExclusiveDetailCacheEntity extends TimestampedRecord {

    public static final Factory FACTORY = new Factory(null);

    /**
     * Starts as an empty string rather than null, though the setter accepts null.
     */
    private String exclusiveId = "";

    private String date = "";

    public final String getExclusiveId() {
        return this.exclusiveId;
    }

    public final void setExclusiveId(String exclusiveId) {
        this.exclusiveId = exclusiveId;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public static final class Factory {

        public final ExclusiveDetailCacheEntity create(ExclusiveDetailCacheEntity entity,
                                                       String id,
                                                       ArticleDetail model,
                                                       Gson gson) {
            // If fillWithValue returns anything other than an ExclusiveDetailCacheEntity, the cast throws
            // ClassCastException.
            ExclusiveDetailCacheEntity newEntity = (ExclusiveDetailCacheEntity) TimestampedRecord.fillWithValue(entity, model, gson);
            newEntity.setExclusiveId(id);
            // The model's time is parsed and then formatted as zero-padded year-month-day, so
            // these strings compare as text in the same order as the days they name.
            newEntity.setDate(DateUtil.formatDate(DateUtil.parseDate(model.getTime()), "yyyy-MM-dd"));
            return newEntity;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
