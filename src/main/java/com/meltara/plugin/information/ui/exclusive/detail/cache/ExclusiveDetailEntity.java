/*
 * Cache record stored as a row of exclusive_details. Next to the id, start time and value fields
 * inherited from TimestampedRecord, it holds the exclusive ID it is fetched by and a day string.
 * Records are built through the shared FACTORY and are written and read by ExclusiveDetailDaoImpl.
 */
package com.meltara.plugin.information.ui.exclusive.detail.cache;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.meldenix.gold.common.util.DateUtil;
import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ExclusiveDetailEntity extends TimestampedRecord {

    public static final Factory FACTORY = new Factory(null);

    /**
     * Defaults to an empty string, but the DAO may set it to null when the stored column is NULL.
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

        /**
         * Fills entity from model, then sets the key and the day. If TimestampedRecord.fillWithValue returns
         * anything other than an ExclusiveDetailEntity, the cast throws ClassCastException.
         */
        public final ExclusiveDetailEntity create(ExclusiveDetailEntity entity, String id, ArticleDetail model, Gson gson) {
            ExclusiveDetailEntity newEntity = (ExclusiveDetailEntity) TimestampedRecord.fillWithValue(entity, model, gson);
            newEntity.setExclusiveId(id);
            // The yyyy-MM-dd pattern yields zero-padded day strings, which sort as text in the
            // same order as in time.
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
