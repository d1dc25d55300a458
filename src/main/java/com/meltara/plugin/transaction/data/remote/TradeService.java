/*
 * Retrofit service interface for the trade endpoints: each method maps to a relative path resolved
 * against the Retrofit base URL and returns a Flowable of the BaseModel wrapper around its
 * payload. Instances come from Companion.create, reached through the COMPANION constant.
 */
package com.meltara.plugin.transaction.data.remote;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.ForexQuotes;
import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.OptionalInfo;
import com.meltara.plugin.transaction.data.model.OptionalRequest;
import com.meltara.plugin.transaction.data.model.OptionalResponse;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.model.TradeQuotes;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface TradeService {
    Companion COMPANION = Companion.INSTANCE;

    @GET(value = "api/trade")
    io.reactivex.Flowable<BaseModel<TradeQuotes>> getTradeQuotes();

    @GET(value = "api/trade/dimo")
    io.reactivex.Flowable<BaseModel<ForexQuotes>> getDimo();

    @GET(value = "api/trade/fex")
    io.reactivex.Flowable<BaseModel<List<TradeQuote>>> getFex();

    @GET(value = "api/trade/marketing/price")
    io.reactivex.Flowable<BaseModel<IndexGroups>> getMarketingPrice(@Query(value = "instrumentId") String instrumentId);

    @GET(value = "api/trade/optional")
    io.reactivex.Flowable<BaseModel<ProductGroups>> getOptional();

    @POST(value = "api/trade/choice")
    io.reactivex.Flowable<BaseModel<OptionalResponse>> postTradeChoice(@retrofit2.http.Body OptionalRequest optionalRequest);

    @GET(value = "api/trade/optional/choice")
    io.reactivex.Flowable<BaseModel<OptionalResponse>> getOptionalChoice(@Query(value = "mobile") String mobile);

    @GET(value = "api/trade/optional/choice/product_mark")
    io.reactivex.Flowable<BaseModel<OptionalResponse>> getOptionalChoiceByProductMark(@Query(value = "mobile") String mobile);


    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final TradeService create(Retrofit retrofit) {
            // retrofit.create builds a proxy implementing this interface from its annotations; the
            // cast is needed because the result is held as Object.
            Object create = retrofit.create(TradeService.class);
            return (TradeService) create;
        }
    }
}
