package com.meltara.plugin.transaction.data.remote;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.ForexQuotes;
import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.OptionalInfo;
import com.meltara.plugin.transaction.data.model.OptionalRequest;
import com.meltara.plugin.transaction.data.model.OptionalResponse;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.model.TradeQuotes;

import e.n;
import e.c.f_2;
import e.c.o;
import e.c.t;

import java.util.List;

public interface TradeService {
    /**
     * Holds the only Companion, since its constructor is private.
     */
    Companion COMPANION = Companion.INSTANCE;

    @f_2(a = "api/trade")
    io.reactivex.f_2<BaseModel<TradeQuotes>> getTradeQuotes();

    @f_2(a = "api/trade/dimo")
    io.reactivex.f_2<BaseModel<ForexQuotes>> getDimo();

    @f_2(a = "api/trade/fex")
    io.reactivex.f_2<BaseModel<List<TradeQuote>>> getFex();

    /**
     * The three methods taking a String send it under the key named in their annotation.
     */
    @f_2(a = "api/trade/marketing/price")
    io.reactivex.f_2<BaseModel<IndexGroups>> getMarketingPrice(@t(a = "instrumentId") String instrumentId);

    @f_2(a = "api/trade/optional")
    io.reactivex.f_2<BaseModel<OptionalInfo>> getOptional();

    @o(a = "api/trade/choice")
    io.reactivex.f_2<BaseModel<OptionalResponse>> postTradeChoice(@e.c.a_2 OptionalRequest optionalRequest);

    @f_2(a = "api/trade/optional/choice")
    io.reactivex.f_2<BaseModel<OptionalResponse>> getOptionalChoice(@t(a = "mobile") String mobile);

    @f_2(a = "api/trade/optional/choice/product_mark")
    io.reactivex.f_2<BaseModel<OptionalResponse>> getOptionalChoiceByProductMark(@t(a = "mobile") String mobile);


    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final TradeService create(n retrofit) {
            // Nothing is cached here, so each call asks the passed instance again.
            Object create = retrofit.a(TradeService.class);
            return (TradeService) create;
        }
    }
}
