/*
 * RxJava consumer that accepts each list of trade information and does nothing with it, so a
 * subscription keeps running without handling values; a non-List item throws ClassCastException.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.TradeInformation;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListIgnorer<T> implements Consumer {
    public final static ListIgnorer INSTANCE = new ListIgnorer();

    public final void ignoreList(List<TradeInformation> list) {
    }

    @Override
    public void accept(Object o) {
        this.ignoreList((List<TradeInformation>) o);
    }
}
