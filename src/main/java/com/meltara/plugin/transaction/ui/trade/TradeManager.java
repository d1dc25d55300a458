/*
 * Supplies trade data to the trade screens by combining REST calls on tradeService, live topic
 * streams from tradeTopicHelper, and single-row JSON snapshots kept in database DAOs. Topic
 * streams are aligned by the mapper classes and copied into three in-memory lists on the trade
 * scheduler. Each refresh*Cache call later writes the current list to its table, with every
 * entry's market status set to "C", and then stops the topic helper. homeTradeData holds the
 * latest OptionalResponse; it is replaced by loads from the optional-trade tables, by network
 * results and by updateHomeTradeData. Much of the work runs on the executor from ExecutorHolder,
 * and many streams switch back to the Android main thread before delivery.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.OptionalRequest;
import com.meltara.plugin.transaction.data.model.OptionalResponse;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.tradeinfo.LoginGate;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.dao.Exchange;
import com.meltara.plugin.transaction.ui.trade.dao.Forex;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTrade;
import com.meltara.plugin.transaction.ui.trade.dao.Trade;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 交易管理类.<br>
 */
public final class TradeManager {

    /**
     * Filled by subscribeSubscribedTradeUpdates and written to tradeQuotesDao by
     * refreshMyTradesCache.
     */
    private final List<TradeQuote> myTrades = new ArrayList<>();//DEEPIN_OPT 行情缓存
    /**
     * Filled by subscribeMyTradeUpdates and written by refreshSubscribedTradesCache into the same
     * Trade row that fetchTradeInfo writes.
     */
    private final List<TradeQuote> subscribedTrades = new ArrayList<>();//MARGIN_GOL 行情缓存
    /**
     * Filled by subscribeForexTradeUpdates and written to tradeQuoteListDao by
     * refreshForexTradesCache.
     */
    private final List<TradeQuote> forexTrades = new ArrayList<>();//外汇交易信息
    /**
     * Starts non-null. Every later assignment in this class stores a non-null response.
     */
    private OptionalResponse homeTradeData = new OptionalResponse(null, null, null, null, 15, null);//交易选项数据

    public static final Companion companion = new Companion(null);

    /**
     * These public collaborator fields are never assigned in this class, and most methods
     * dereference them directly. Calling those methods before the fields are set fails with a
     * NullPointerException.
     */
    @NotNull
    public TradeService tradeService;

    @NotNull
    public TradeInfoRepository tradeTopicHelper;

    @NotNull
    public TradeDatabase tradeDatabase;

    @NotNull
    public OptionalTradeDatabase optionalTradeDatabase;

    @NotNull
    public Gson gson;
    @NotNull
    public PluginPreferences preferenceHelper;

    /** 加载本地缓存的贵金属行情信息 */
    @NotNull
    public final Flowable<List<TradeQuote>> loadCachedMyTrades() {
        // Reads the single Trade row written by fetchTradeInfo or by refreshSubscribedTradesCache
        // and parses its JSON back into quotes. If getFirst() returns null, RxJava 2 fromCallable
        // ends the stream with an error instead of emitting.
        return Flowable.fromCallable(new Callable<Trade>() {
            @Override
            public Trade call() {
                return tradeDatabase.tradeListDao().getFirst();
            }
        }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).observeOn(
                Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .map(new Function<Trade, List<TradeQuote>>() {
                    @Override
                    public List<TradeQuote> apply(@NotNull Trade it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Both subscribeOn and observeOn point at the trade scheduler, so the read
                        // and the parse both run there, and the result is not moved to the main
                        // thread.
                        return gson.fromJson(it.serialized, new TypeToken
                                <List<? extends TradeQuote>>() {}
                                .getType());
                    }
                });
    }

    /** 获取贵金属行情信息并缓存到本地 */
    @NotNull
    public final Flowable<List<TradeQuote>> fetchTradeInfo() {
        // Pipeline: network request, unwrap the payload, rename ids through GoldQuoteMapper,
        // replace the stored Trade row, then switch to the main thread. A subscriber therefore
        // sees the list only after the save has been attempted.
        return tradeService.getTradeQuotes().subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).map(GoldTradeExtractor.INSTANCE)
                .map(GoldQuoteMapper.INSTANCE).doOnNext(new Consumer<List<TradeQuote>>() {
                    @Override
                    public void accept(List<TradeQuote> list) {
                        // A failed save is reported and swallowed, so the fetched list still
                        // reaches the subscriber. deleteAll runs before insert, so if the insert
                        // throws, the table is left empty.
                        try {
                            Trade trade = (Trade) Trade.stamp(new Trade(), list, gson);
                            tradeDatabase.tradeListDao().deleteAll();
                            tradeDatabase.tradeListDao().insert(trade);
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /** 读取本地缓存的贵金属行情信息 */
    @NotNull
    public final Flowable<List<TradeQuote>> loadMyTrades() {
        // Same read as loadCachedMyTrades, but with only subscribeOn. The read, the parse and the
        // emission all happen on the trade scheduler.
        return Flowable.fromCallable(new Callable<Trade>() {
            @Override
            public Trade call() {
                return tradeDatabase.tradeListDao().getFirst();
            }
        }).map(new Function<Trade, List<TradeQuote>>() {
            @Override
            public List<TradeQuote> apply(@NotNull Trade it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return gson.fromJson(it.serialized, new TypeToken
                        <List<? extends TradeQuote>>() {}.getType());
            }
        }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()));
    }

    /** 获取贵金属行情信息 */
    @NotNull
    public final Flowable<List<TradeQuote>> fetchNamedTrades() {
        // Same request and id renaming as fetchTradeInfo, but it goes through GoldInfoExtractor
        // and GoldInfoMapper and writes nothing to the database.
        return tradeService.getTradeQuotes().subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .map(GoldInfoExtractor.INSTANCE).map(GoldInfoMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 加载本地缓存的订阅行情信息 */
    @NotNull
    public final Flowable<List<TradeQuote>> loadSubscribedTrades() {
        // Reads the Exchange row that cacheForexTrades writes. The replayed list is the last saved
        // forex snapshot, with every entry's status set to "C".
        return Flowable.fromCallable(new Callable<Exchange>() {
            @Override
            public Exchange call() {
                return tradeDatabase.tradeQuoteListDao().getFirst();
            }
        }).map(new Function<Exchange, List<TradeQuote>>() {
            @Override
            public List<TradeQuote> apply(@NotNull Exchange it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return gson.fromJson(it.serialized, new
                        TypeToken<List<? extends TradeQuote>>() {}
                        .getType());
            }
        }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()));
    }
    /** 外汇汇率信息的刷新 */
    @NotNull
    public final Flowable<BaseModel<List<TradeQuote>>> fetchExchangeRates() {
        // Of the two observeOn calls, the later one sets the delivery thread, so results arrive on
        // the main thread.
        Flowable<BaseModel<List<TradeQuote>>> flowable = tradeService.getFex().subscribeOn(Schedulers
                .from(ExecutorHolder.Companion.getMyTradeScheduler())).observeOn(
                Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).observeOn
                (AndroidSchedulers.mainThread());
        // Kotlin runtime check that throws IllegalStateException if the assembled chain is null.
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.getExchange…dSchedulers.mainThread())");
        return flowable;
    }

    @NotNull
    public final OptionalTradeDatabase getOptionalTradeDatabase() {
        // Throws UninitializedPropertyAccessException, naming the field, instead of returning
        // null. The lambdas below call this getter, so a missing database fails with that named
        // error at subscription time.
        OptionalTradeDatabase database = optionalTradeDatabase;
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionalTradeDatabase");
        }
        return database;
    }

    @NotNull
    public final TradeDatabase getTradeDatabase() {
        // Same named-error check for tradeDatabase, which the fallback branch of loadHomeTradeData
        // uses.
        TradeDatabase database = tradeDatabase;
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tradeDatabase");
        }
        return database;
    }

    @NotNull
    public final Gson getGson() {
        // Same named-error check for gson, used when parsing the stored OptionalResponse JSON.
        Gson currentGson = gson;
        if (currentGson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
        }
        return currentGson;
    }

    /**
     * Loads the saved OptionalResponse from the optional-trade table and stores it in
     * homeTradeData as a side effect. The emission stays on the trade scheduler.
     */
    @NotNull
    public final Flowable<OptionalResponse> loadHomeTradeData() {
        Flowable<OptionalResponse> flowable;
        try {
            // Only exceptions thrown while building this chain reach the catch below. Failures
            // inside call() or apply() happen later, on subscription, and arrive as onError on the
            // returned Flowable.
            flowable = Flowable.fromCallable(
                    new Callable<OptionalTrade>() {
                        public OptionalTrade loadOptionalTrade() {
                            return getOptionalTradeDatabase()
                                    .optionalTradeDao().getFirst();
                        }

                        @Override
                        public OptionalTrade call() {
                            return loadOptionalTrade();
                        }
                    }).map(new Function
                            <OptionalTrade, OptionalResponse>() {
                        @Override
                        public OptionalResponse apply(@NotNull OptionalTrade it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            return getGson().fromJson(it.serialized,
                                    new TypeToken<OptionalResponse>() {
                                    }.getType());
                        }
                    }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                    .doOnNext(new Consumer<OptionalResponse>() {
                        // Runs before the subscriber gets the value, so homeTradeData is already
                        // updated when onNext is delivered.
                        @Override
                        public void accept(OptionalResponse response) {
                            if (response != null)
                                homeTradeData = response;
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable { \u2026  }\n                    }");
            return flowable;
        } catch (Exception e) {
            // This branch reads the optional-trade table through tradeDatabase instead of
            // optionalTradeDatabase. Otherwise it parses and stores the response the same way.
            flowable = Flowable.fromCallable(
                    new Callable<OptionalTrade>() {
                        @Override
                        public OptionalTrade call() {
                            return getTradeDatabase().optionalTradeDao().getFirst();
                        }
                    }).map(new Function<OptionalTrade, OptionalResponse>
                            () {
                        @Override
                        public OptionalResponse apply(@NotNull OptionalTrade it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            return gson.fromJson(it.serialized, new
                                    TypeToken<OptionalResponse>() {}.getType());
                        }
                    }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                    .doOnNext(new Consumer<OptionalResponse>() {
                @Override
                public void accept(OptionalResponse response) {
                    if (response != null) {
                        homeTradeData = response;
                    }
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable { \u2026  }\n                    }");
            return flowable;
        }
    }

    @NotNull
    public final Flowable<OptionalResponse> loadOptionalHomeTradeData() {
        // Same chain as the first branch of loadHomeTradeData, without a fallback. It reads the
        // row that cacheOptionalTradeData writes to optionalTradeDatabase, and a missing row or
        // database surfaces as onError.
        Flowable<OptionalResponse>
        flowable = Flowable.fromCallable(new Callable<OptionalTrade>() {
            @Override
            public OptionalTrade call() {
                return getOptionalTradeDatabase().optionalTradeDao().getFirst();
            }
        }).map(new Function<OptionalTrade, OptionalResponse>() {
            @Override
            public OptionalResponse apply(@NotNull OptionalTrade it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return getGson().fromJson(it.serialized,
                        new TypeToken<OptionalResponse>() {}.getType());
            }
        }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).doOnNext(new
                Consumer<OptionalResponse>() {
            @Override
            public void accept(OptionalResponse response) {
                if (response != null)
                    homeTradeData = response;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable { \u2026      }\n                }");
        return flowable;
    }

    @NotNull
    public final Flowable<OptionalResponse> refreshHomeTradeData() {
        // Reads through tradeDatabase's optionalTradeDao. cacheOptionalTradeData writes to
        // optionalTradeDatabase instead. Parsing and the homeTradeData update match the other
        // loaders.
        Flowable<OptionalResponse>
        flowable = Flowable.fromCallable(new Callable<OptionalTrade>() {
            @Override
            public OptionalTrade call() {
                return tradeDatabase.optionalTradeDao().getFirst();
            }
        }).map(new Function<OptionalTrade, OptionalResponse>() {
            @Override
            public OptionalResponse apply(@NotNull OptionalTrade it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return gson.fromJson(it.serialized,
                        new TypeToken<OptionalResponse>() {}.getType());
            }
        }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).doOnNext(new
                Consumer<OptionalResponse>() {
            @Override
            public void accept(OptionalResponse response) {
                if (response != null)
                    homeTradeData = response;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable { \u2026      }\n                }");
        return flowable;
    }

    @NotNull
    public final Flowable<BaseModel<OptionalResponse>> fetchOptionalTradeData() {
        // The user id is taken from the application's common cache when this method is called, not
        // when the stream is subscribed.
        return tradeService.getOptionalChoice(TransactionApplication.Companion.getInstance().getComponent().getCommonCache()
                .getUserId())
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .doOnNext(new Consumer<BaseModel<OptionalResponse>>() {
                    // The assignment runs only when isTokenEmpty() returns true and the payload is
                    // non-null. In every other case the response passes through with homeTradeData
                    // untouched.
                    @Override
                    public void accept(BaseModel<OptionalResponse> baseModel) {
                        // homeTradeData is replaced only while LoginGate reports a token (logged in).
                        // Unlike fetchOptionalTradeInfo, nothing is cached here.
                        if (LoginGate.instance.isTokenEmpty()) {
                            OptionalResponse response = baseModel.getData();
                            if (response != null) {
                                homeTradeData = response;
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @NotNull
    public final Flowable<List<TradeInformation>> subscribeMyTradeTopic() {
        // start() runs as soon as this method is called, even if the returned Flowable is never
        // subscribed.
        tradeTopicHelper.start();
        return tradeTopicHelper.observeAllGroups().observeOn(
                Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()));
    }

    public final void stopTradeTopic() {
        // Calls stop() on the same helper that every subscribe* method starts, and that every
        // refresh*Cache and unsubscribe* method also stops.
        tradeTopicHelper.stop();
    }

    @NotNull
    public final Flowable<List<TradeQuote>> subscribeSubscribedTradeUpdates() {
        tradeTopicHelper.start();
        // Pipeline: DEEPIN_OPT topic, aligned to eight codes, empty lists dropped, moved to the
        // trade scheduler, then copied into myTrades.
        return tradeTopicHelper.observeDeepin()
                .map(DeepinOptionFilter.INSTANCE).filter(NonEmptyTopicFilter.INSTANCE)
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .doOnNext(new Consumer<List<TradeQuote>>() {
                    @Override
                    public void accept(List<TradeQuote> list) {
                        // Clears before adding, so myTrades holds only the latest emission and
                        // never accumulates earlier ones.
                        if (!list.isEmpty()) {
                            myTrades.clear();
                            List<TradeQuote> target = myTrades;
                            Intrinsics.checkExpressionValueIsNotNull(list, "it");
                            target.addAll(list);
                        }
                    }
                });
    }

    @NotNull
    public final Flowable<List<TradeQuote>> subscribeMyTradeUpdates() {
        tradeTopicHelper.start();
        // Metal topic aligned by GoldTopicMapper to four codes. After empty lists are filtered
        // out, each emission replaces the contents of subscribedTrades on the trade scheduler.
        return tradeTopicHelper.observeMarginGol().map(GoldTopicMapper.INSTANCE)
                .filter(NonEmptyGoldFilter.INSTANCE)
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .doOnNext(new Consumer<List<TradeQuote>>() {
                    @Override
                    public void accept(List<TradeQuote> list) {
                        if (!list.isEmpty()) {
                            subscribedTrades.clear();
                            List<TradeQuote> target = subscribedTrades;
                            Intrinsics.checkExpressionValueIsNotNull(list, "it");
                            target.addAll(list);
                        }

                    }
                });
    }

    /**
     * The save reads myTrades when the scheduled task runs, not when this method is called. stop()
     * is called right after scheduling, without waiting for the save.
     */
    public final void refreshMyTradesCache() {
        Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())
                .scheduleDirect(new Runnable() {
                    @Override
                    public final void run() {
                        cacheMyTrades(myTrades);
                    }
                });
        tradeTopicHelper.stop();
    }

    /**
     * Saves subscribedTrades over the Trade row that loadCachedMyTrades and loadMyTrades read,
     * then stops the helper without waiting for the write.
     */
    public final void refreshSubscribedTradesCache() {
        Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())
                .scheduleDirect(new Runnable() {
                    @Override
                    public final void run() {
                        cacheSubscribedTrades(subscribedTrades);
                    }
                });
        tradeTopicHelper.stop();
    }

    @NotNull
    public final Flowable<List<TradeQuote>> subscribeForexTradeUpdates() {
        tradeTopicHelper.start();
        // Forex topic aligned to the 35 pairs in ForexTradeFilter. After the non-empty filter,
        // each list replaces forexTrades on the trade scheduler.
        return tradeTopicHelper.observeMarginFex().map(ForexTradeFilter.INSTANCE)
                .filter(NonEmptyTradeFilter.INSTANCE)
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .doOnNext(new Consumer<List<TradeQuote>>() {
                    @Override
                    public void accept(List<TradeQuote> list) {
                        if (!list.isEmpty()) {
                            forexTrades.clear();
                            List<TradeQuote> target = forexTrades;
                            Intrinsics.checkExpressionValueIsNotNull(list, "it");
                            target.addAll(list);
                        }

                    }
                });
    }

    /**
     * The list written here is what loadSubscribedTrades later reads back. It is taken at run time
     * on the trade scheduler.
     */
    public final void refreshForexTradesCache() {
        Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())
                .scheduleDirect(new Runnable() {
                    @Override
                    public final void run() {
                        cacheForexTrades(forexTrades);
                    }
                });
        tradeTopicHelper.stop();
    }

    /**
     * Stores the list as the single Forex row of tradeQuotesDao, the row
     * fetchSubscribedTradeStream reads. An empty list still replaces whatever was stored.
     */
    private final void cacheMyTrades(List<TradeQuote> data) {

        try {
            List<TradeQuote> trades = new ArrayList<>();

            for (TradeQuote it : data) {
                // Each entry goes through copy(...) with all of its current values, and the status
                // set just below is applied to the value that copy returns before it is stored.
                TradeQuote quote = it.copy(it.getProductId(), it.getInstrumentId(), it.getOpen(), it.getClose(),
                        it.getMid(), it.getBuy(), it.getSell(), it.getHigh(), it.getLow(), it.getRate(),
                        it.getRange(), it.getStatus(), it.getMarketStatus(), it.getMidPriceChanged(),
                        it.getProductName(), it.getProductType(), it.getDecimals(), it.getSettRate());
                quote.setMarketStatus("C");
                trades.add(quote);
            }

            Forex entity = (Forex) Trade.stamp(new Forex(),
                    trades, gson);
            // deleteAll then insert keeps exactly one row for getFirst() to return. Any exception,
            // including one after deleteAll, is reported through ExceptionUtil and swallowed.
            tradeDatabase.tradeQuotesDao().deleteAll();
            tradeDatabase.tradeQuotesDao().insert(entity);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Same steps as cacheMyTrades, but the target is the single Trade row of tradeListDao.
     */
    private final void cacheSubscribedTrades(List<TradeQuote> data) {
        try {
            List<TradeQuote> trades = new ArrayList<>();

            for (TradeQuote it : data) {
                // Uses the same per-entry copy with all current values. Market status "C" is then
                // set on each result before storage.
                TradeQuote quote = it.copy(it.getProductId(), it.getInstrumentId(), it.getOpen(), it.getClose(),
                        it.getMid(), it.getBuy(), it.getSell(), it.getHigh(), it.getLow(), it.getRate(),
                        it.getRange(), it.getStatus(), it.getMarketStatus(), it.getMidPriceChanged(),
                        it.getProductName(), it.getProductType(), it.getDecimals(), it.getSettRate());
                quote.setMarketStatus("C");
                trades.add(quote);
            }

            Trade entity = (Trade) Trade.stamp(new Trade(), trades, gson);
            // Same delete-then-insert pattern, leaving one row. Failures are reported and not
            // rethrown.
            tradeDatabase.tradeListDao().deleteAll();
            tradeDatabase.tradeListDao().insert(entity);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Same steps again, this time into the single Exchange row of tradeQuoteListDao, which
     * loadSubscribedTrades reads.
     */
    private final void cacheForexTrades(List<TradeQuote> data) {
        try {
            List<TradeQuote> trades = new ArrayList<>();

            for (TradeQuote it : data) {
                TradeQuote quote = it.copy(it.getProductId(), it.getInstrumentId(), it.getOpen(), it.getClose(),
                        it.getMid(), it.getBuy(), it.getSell(), it.getHigh(), it.getLow(), it.getRate(),
                        it.getRange(), it.getStatus(), it.getMarketStatus(), it.getMidPriceChanged(),
                        it.getProductName(), it.getProductType(), it.getDecimals(), it.getSettRate());
                quote.setMarketStatus("C");
                trades.add(quote);
            }

            Exchange entity = (Exchange) Exchange.stamp(new Exchange(), trades, gson);
            // One row is kept for getFirst(). An exception after deleteAll leaves the table empty
            // and is swallowed.
            tradeDatabase.tradeQuoteListDao().deleteAll();
            tradeDatabase.tradeQuoteListDao().insert(entity);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Null input is ignored. Otherwise the single OptionalTrade row in optionalTradeDatabase is
     * replaced, and any error is reported and swallowed.
     */
    private final void cacheOptionalTradeData(OptionalResponse data) {
        if (data != null) {
            try {
                OptionalTrade entity = (OptionalTrade) OptionalTrade.
                        stamp(new OptionalTrade(), data, gson);
                optionalTradeDatabase.optionalTradeDao().deleteAll();
                optionalTradeDatabase.optionalTradeDao().insert(entity);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }

        }
    }

    /**
     * Sets the home product list and schedules a save of homeTradeData. Example: if the settings
     * have an empty original list but one marketing product, homeTradeData becomes the settings
     * object, and its product list is then set to homeOptionalData.
     */
    public final void updateHomeTradeData(
            @NotNull List<TradeQuote> homeOptionalData) {
        Intrinsics.checkParameterIsNotNull(homeOptionalData, "homeOptionalData");

        try {
            // If getSettings() returns null, the checks below throw into the empty catch, and
            // neither homeTradeData nor the store is changed.
            OptionalResponse originalData = TransactionApplication.Companion.
                    getInstance().getSettings();
            // 原始数据中任一列表非空时改用原始数据
            if ((originalData.getOriginalList() != null
                    && !originalData.getOriginalList().isEmpty())
                    || (originalData.getMarketingProductList() != null
                    && !originalData.getMarketingProductList().isEmpty())) {
                this.homeTradeData = originalData;
            }

            if (this.homeTradeData != null) {

                this.homeTradeData.setProductList(homeOptionalData);

            }

            // The task reads homeTradeData when it runs. If another assignment happens before
            // then, that newer value is what gets saved.
            Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()).
                    scheduleDirect(new Runnable() {
                        @Override
                        public final void run() {
                            cacheOptionalTradeData(homeTradeData);
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Ordering settings for the metal, forex and fex lists. Each getter and setter only passes the
     * value to preferenceHelper, and this class never interprets it.
     */
    public final int getMetalIncreaseOrder() {
        return preferenceHelper.getMetalIncreaseOrder();
    }

    public final void setMetalIncreaseOrder(int value) {
        preferenceHelper.setMetalIncreaseOrder(value);
    }

    public final int getForexIncreaseOrder() {
        return preferenceHelper.getForexIncreaseOrder();
    }

    public final void setForexIncreaseOrder(int value) {
        preferenceHelper.setForexIncreaseOrder(value);
    }

    public final int getFexIncreaseOrder() {
        return preferenceHelper.getFexIncreaseOrder();
    }

    public final void setFexIncreaseOrder(int value) {
        preferenceHelper.setFexIncreaseOrder(value);
    }

    @NotNull
    public final Flowable<BaseModel<ProductGroups>> fetchForexRates() {
        // There is no subscribeOn here, so the request runs wherever tradeService or the
        // subscriber places it. Results are delivered on the main thread.
        Flowable<BaseModel<ProductGroups>> flowable = tradeService.getOptional().observeOn
                (AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.getOptional\u2026dSchedulers.mainThread())");
        return flowable;
    }

    @NotNull
    public final Flowable<BaseModel<OptionalResponse>> fetchFilteredTradeInfo() {
        // Requests choices by product mark for the cached user id. Like fetchForexRates, it only
        // switches delivery to the main thread and stores nothing.
        Flowable<BaseModel<OptionalResponse>> flowable = tradeService.getOptionalChoiceByProductMark(
                TransactionApplication.Companion.getInstance().getComponent().getCommonCache()
                .getUserId()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.getOptional…dSchedulers.mainThread())");
        return flowable;
    }

    @NotNull
    public final Flowable<BaseModel<OptionalResponse>> fetchOptionalTradeInfo() {
        // Unlike fetchOptionalTradeData, this stores any non-null payload in homeTradeData
        // whatever the login state. It also saves the payload inside doOnNext on the trade
        // scheduler, so the write finishes before the main thread sees the result.
        return tradeService.getOptionalChoice(TransactionApplication.Companion.getInstance().getComponent().getCommonCache()
                .getUserId())
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()))
                .doOnNext(new Consumer<BaseModel<OptionalResponse>>() {
                    @Override
                    public void accept(BaseModel<OptionalResponse>
                                                    baseModel) {
                        OptionalResponse data = baseModel.getData();
                        if (data != null) {
                            homeTradeData = data;
                            cacheOptionalTradeData(homeTradeData);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @NotNull
    public final Flowable<List<TradeInformation>> subscribeTradeTopic() {
        // Same as subscribeMyTradeTopic: it starts the shared helper eagerly and streams all
        // groups on the trade scheduler.
        tradeTopicHelper.start();
        return tradeTopicHelper.observeAllGroups().observeOn(
                Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()));
    }

    public final void unsubscribeTradeTopic() {
        tradeTopicHelper.stop();
    }

    @NotNull
    public final Flowable<List<TradeInformation>> subscribeHomeTopic() {
        tradeTopicHelper.start();
        // Streams pending groups instead of all groups. The helper starts on call.
        return tradeTopicHelper.observePendingGroups().observeOn(
                Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler()));
    }

    public final void unsubscribeHomeTopic() {
        tradeTopicHelper.stop();
    }

    @NotNull
    public final Flowable<List<TradeQuote>> fetchSubscribedTradeStream() {
        // Emits the list last saved by cacheMyTrades once, then completes. Without subscribeOn,
        // the database read runs on the subscribing thread. If no row exists, the exception thrown
        // here is caught by Flowable.create and delivered as onError.
        Flowable<List<TradeQuote>> flowable = Flowable.create
                (new FlowableOnSubscribe<List<TradeQuote>>() {
                    @Override
                    public final void
                    subscribe(@NotNull FlowableEmitter<List<TradeQuote>> it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        it.onNext(gson.<List<TradeQuote>>fromJson(tradeDatabase.tradeQuotesDao()
                                .getFirst().serialized, new TypeToken
                                <List<? extends TradeQuote>>() {}.getType()));
                        it.onComplete();
                    }
                }, BackpressureStrategy.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.create({\n      …kpressureStrategy.LATEST)");
        return flowable;
    }

    @NotNull
    public final Flowable<List<TradeQuote>> fetchForexTradeList() {
        // No scheduler operators are applied. The result is the eight slots produced by
        // ForexListMapper, which may include null entries.
        Flowable<List<TradeQuote>> flowable = tradeService.getDimo().map(ExchangeRateExtractor.INSTANCE)
                .map(ForexListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.getForex()\n…      )\n                }");
        return flowable;
    }

    @NotNull
    public final Flowable<BaseModel<IndexGroups>> fetchTradeDetail(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Requests marketing prices for the given id on the trade scheduler and delivers them on
        // the main thread.
        Flowable<BaseModel<IndexGroups>> flowable = tradeService.getMarketingPrice(id).subscribeOn
                (Schedulers.from(ExecutorHolder.Companion.getMyTradeScheduler())).observeOn
                (AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.getMarketin…dSchedulers.mainThread())");
        return flowable;
    }

    @NotNull
    public final Flowable<BaseModel<OptionalResponse>> sendOptionalRequest(
            @NotNull OptionalRequest
                    optionalRequest) {
        Intrinsics.checkParameterIsNotNull(optionalRequest, "optionalRequest");
        // Only subscribeOn is set, with no observeOn, so the caller must choose the thread that
        // receives the response.
        Flowable<BaseModel<OptionalResponse>> flowable = tradeService.postTradeChoice
                (optionalRequest).subscribeOn(Schedulers.from(ExecutorHolder
                .Companion.getMyTradeScheduler()));
        Intrinsics.checkExpressionValueIsNotNull(flowable, "tradeService.sendOptiona\u2026r.getMyTradeScheduler()))");
        return flowable;
    }

    /**
     * Has no members. The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
