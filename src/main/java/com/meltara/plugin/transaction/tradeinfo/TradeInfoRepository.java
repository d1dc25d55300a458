/*
 * Relays trade data that arrives as local broadcasts into RxJava streams. start binds
 * TradeTopicService in the host package and registers a receiver for the action_trade_info
 * broadcast. Each broadcast's key_trade_info JSON is parsed with Gson into a TradeQuoteList. Its
 * product list goes to the all-groups and pending-groups streams, and its per-instrument price
 * lists go to the deepin, margin FEX and margin GOL streams and to the application's quote store.
 * An observe method only delivers once it is subscribed, because subscribing is what stores the
 * emitter the receiver writes to, and each stream keeps a single emitter.
 */
package com.meltara.plugin.transaction.tradeinfo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.model.TradeQuoteList;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class TradeInfoRepository {
   /**
    * Each emitter belongs to the most recent subscriber of the matching observe method and stays
    * null until someone subscribes. The receiver checks for null and isCancelled before every
    * onNext.
    */
   private FlowableEmitter<List<TradeQuote>> marginGolEmitter;
   private FlowableEmitter<List<TradeQuote>> marginFexEmitter;
   private FlowableEmitter<List<TradeQuote>> deepinEmitter;
   private FlowableEmitter<List<TradeInformation>> allGroupsEmitter;
   private FlowableEmitter<List<TradeInformation>> pendingGroupsEmitter;
   /**
    * Set to true before bindService is called, not in onServiceConnected, so a second start while
    * binding is pending does not bind twice. onServiceDisconnected clears it so a later start
    * binds again.
    */
   private boolean connected;
   private final ServiceConnection serviceConnection;
   /**
    * Null whenever the receiver is not registered, which keeps registerReceiver and
    * unregisterReceiver from acting twice.
    */
   private TradeInfoRepository.TradeInfoReceiver receiver;
   private final Context context;
   private final LocalBroadcastManager broadcastManager;
   private final Gson gson;

   /**
    * These static accessors let the anonymous classes below read and write the private fields. The
    * setters are how a new subscription hands its emitter to the repository.
    */
   public static final Gson getGson$p(TradeInfoRepository repository) {
      return repository.gson;
   }

   public static final void setAllGroupsEmitter$p(TradeInfoRepository repository, FlowableEmitter emitter) {
      repository.allGroupsEmitter = emitter;
   }

   public static final FlowableEmitter getAllGroupsEmitter$p(TradeInfoRepository repository) {
      return repository.allGroupsEmitter;
   }

   public static final void setPendingGroupsEmitter$p(TradeInfoRepository repository, FlowableEmitter emitter) {
      repository.pendingGroupsEmitter = emitter;
   }

   public static final FlowableEmitter getPendingGroupsEmitter$p(TradeInfoRepository repository) {
      return repository.pendingGroupsEmitter;
   }

   public static final void setMarginGolEmitter$p(TradeInfoRepository repository, FlowableEmitter emitter) {
      repository.marginGolEmitter = emitter;
   }

   public static final FlowableEmitter getMarginGolEmitter$p(TradeInfoRepository repository) {
      return repository.marginGolEmitter;
   }

   public static final void setMarginFexEmitter$p(TradeInfoRepository repository, FlowableEmitter emitter) {
      repository.marginFexEmitter = emitter;
   }

   public static final FlowableEmitter getMarginFexEmitter$p(TradeInfoRepository repository) {
      return repository.marginFexEmitter;
   }

   public static final void setDeepinEmitter$p(TradeInfoRepository repository, FlowableEmitter emitter) {
      repository.deepinEmitter = emitter;
   }

   public static final FlowableEmitter getDeepinEmitter$p(TradeInfoRepository repository) {
      return repository.deepinEmitter;
   }

   public TradeInfoRepository(Context context, LocalBroadcastManager broadcastManager, Gson gson) {
      super();
      this.context = context;
      this.broadcastManager = broadcastManager;
      this.gson = gson;
      this.serviceConnection = new ServiceConnection() {
         @Override
         public void onServiceConnected(ComponentName name, IBinder service) {
            // Nothing to do; the connected flag is set when binding starts.
         }

         @Override
         public void onServiceDisconnected(ComponentName name) {
            TradeInfoRepository.this.setConnected(false);
         }
      };
   }

   public final void setConnected(boolean connected) {
      this.connected = connected;
   }

   public final boolean isConnected() {
      return this.connected;
   }

   /**
    * Both steps check their own state, so calling start again while running changes nothing.
    */
   public final void start() {
      this.bindTradeService();
      this.registerReceiver();
   }

   /**
    * Only the two margin emitters are set to null here; the deepin and group emitters keep
    * pointing at their subscribers. None of the emitters is completed, so their subscribers
    * receive no onComplete.
    */
   public final void stop() {
      this.unbindTradeService();
      this.unregisterReceiver();
      this.marginGolEmitter = null;
      this.marginFexEmitter = null;
   }

   /**
    * Uses BUFFER, so every margin GOL list is queued for a slow subscriber, whereas the other
    * streams use LATEST and keep only the newest list. Subscribing again replaces the stored
    * emitter, so an earlier subscriber stops receiving.
    */
   public final Flowable<List<TradeQuote>> observeMarginGol() {
      Flowable<List<TradeQuote>> flowable = Flowable.create(new FlowableOnSubscribe<List<TradeQuote>>() {
         @Override
         public final void subscribe(FlowableEmitter<List<TradeQuote>> emitter) {
            TradeInfoRepository.setMarginGolEmitter$p(TradeInfoRepository.this, emitter);
         }
      }, BackpressureStrategy.BUFFER);
      return flowable;
   }

   public final Flowable<List<TradeQuote>> observeDeepin() {
      Flowable<List<TradeQuote>> flowable = Flowable.create(new FlowableOnSubscribe<List<TradeQuote>>() {
         @Override
         public final void subscribe(FlowableEmitter<List<TradeQuote>> emitter) {
            TradeInfoRepository.setDeepinEmitter$p(TradeInfoRepository.this, emitter);
         }
      }, BackpressureStrategy.LATEST);
      return flowable;
   }

   public final Flowable<List<TradeQuote>> observeMarginFex() {
      Flowable<List<TradeQuote>> flowable = Flowable.create(new FlowableOnSubscribe<List<TradeQuote>>() {
         @Override
         public final void subscribe(FlowableEmitter<List<TradeQuote>> emitter) {
            TradeInfoRepository.setMarginFexEmitter$p(TradeInfoRepository.this, emitter);
         }
      }, BackpressureStrategy.LATEST);
      return flowable;
   }

   public final Flowable<List<TradeInformation>> observeAllGroups() {
      Flowable<List<TradeInformation>> flowable = Flowable.create(new FlowableOnSubscribe<List<TradeInformation>>() {
         @Override
         public final void subscribe(FlowableEmitter<List<TradeInformation>> emitter) {
            TradeInfoRepository.setAllGroupsEmitter$p(TradeInfoRepository.this, emitter);
         }
      }, BackpressureStrategy.LATEST);
      return flowable;
   }

   public final Flowable<List<TradeInformation>> observePendingGroups() {
      Flowable<List<TradeInformation>> flowable = Flowable.create(new FlowableOnSubscribe<List<TradeInformation>>() {
         @Override
         public final void subscribe(FlowableEmitter<List<TradeInformation>> emitter) {
            TradeInfoRepository.setPendingGroupsEmitter$p(TradeInfoRepository.this, emitter);
         }
      }, BackpressureStrategy.LATEST);
      return flowable;
   }

   /**
    * Targets TradeTopicService by class name inside this application's own package. The connection
    * callback ignores the binder on connect, so the binding only serves to keep the service
    * running while the repository is started.
    */
   private final void bindTradeService() {
      boolean isBound = this.isConnected();
      if (!isBound) {
         this.setConnected(true);
         Intent intent = new Intent();
         ComponentName component = new ComponentName(this.context.getPackageName(), "com.meltara.plugin.transaction.service.TradeTopicService");
         intent.setComponent(component);
         // 1 = Context.BIND_AUTO_CREATE
         this.context.bindService(intent, this.serviceConnection, 1);
      }

   }

   /**
    * Skipped when the flag is false, which includes the case where onServiceDisconnected already
    * reset it.
    */
   private final void unbindTradeService() {
      boolean isBound = this.isConnected();
      if (isBound) {
         this.setConnected(false);
         this.context.unbindService(this.serviceConnection);
      }

   }

   private final void registerReceiver() {
      if (this.receiver == null) {
         this.receiver = new TradeInfoRepository.TradeInfoReceiver();
         // Registered with a LocalBroadcastManager, so only in-process broadcasts sent through
         // that manager reach the receiver.
         IntentFilter filter = new IntentFilter("action_trade_info");
         LocalBroadcastManager manager = this.broadcastManager;
         BroadcastReceiver tradeReceiver = this.receiver;
         manager.registerReceiver(tradeReceiver, filter);
      }

   }

   private final void unregisterReceiver() {
      if (this.receiver != null) {
         LocalBroadcastManager manager = this.broadcastManager;
         BroadcastReceiver tradeReceiver = this.receiver;
         manager.unregisterReceiver(tradeReceiver);
         this.receiver = null;
      }

   }

   final class TradeInfoReceiver extends BroadcastReceiver {
      public TradeInfoReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         // An absent or empty key_trade_info extra is ignored entirely: nothing is emitted and no
         // stream sees an error.
         final String tradeInfo = intent.getStringExtra("key_trade_info");
         CharSequence tradeInfoText = (CharSequence)tradeInfo;
         boolean isEmpty;
         if (tradeInfoText != null && tradeInfoText.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            // No scheduler is applied, so parsing and dispatch run synchronously on the thread
            // that delivers the broadcast. A Gson parse failure, or a null result from fromJson
            // that fromCallable turns into an error, goes to ErrorConsumer, and handleQuotes does
            // not run.
            Flowable.fromCallable((Callable)(new Callable() {
               public final TradeQuoteList loadTradeQuotes() {
                  return (TradeQuoteList)TradeInfoRepository.getGson$p(TradeInfoRepository.this).fromJson(tradeInfo, TradeQuoteList.class);
               }

               @Override
               public Object call() {
                  TradeQuoteList quoteList = this.loadTradeQuotes();
                  return quoteList;
               }
            })).subscribe((Consumer)(new Consumer() {
               // Any exception here is caught and printed instead of going to ErrorConsumer. It
               // also abandons the products not yet handled in this broadcast.
               public final void handleQuotes(TradeQuoteList tradeQuoteList) {
                  try {
                     // Both group streams receive the same full product list object, unfiltered;
                     // the pending stream gets no narrower list here.
                     ArrayList<TradeInformation> productList = tradeQuoteList.getProductList();
                     FlowableEmitter groupsEmitter = TradeInfoRepository.getAllGroupsEmitter$p(TradeInfoRepository.this);
                     if (groupsEmitter != null) {
                        boolean cancelled = groupsEmitter.isCancelled();
                        if (!cancelled && productList != null) {
                           groupsEmitter.onNext(productList);
                        }
                     }

                     groupsEmitter = TradeInfoRepository.getPendingGroupsEmitter$p(TradeInfoRepository.this);
                     if (groupsEmitter != null) {
                        boolean cancelled = groupsEmitter.isCancelled();
                        if (!cancelled && productList != null) {
                           groupsEmitter.onNext(productList);
                        }
                     }

                     ArrayList<TradeInformation> products = tradeQuoteList.getProductList();
                     if (products != null) {
                        Iterator<TradeInformation> iterator = products.iterator();

                        while (iterator.hasNext()) {
                           TradeInformation info = iterator.next();
                           String instrumentId;
                           if (info != null) {
                              instrumentId = info.getInstrumentId();
                           } else {
                              instrumentId = null;
                           }

                           // Products with no instrument id are skipped before the switch, because
                           // switching on a null string throws NullPointerException.
                           if (instrumentId == null) {
                              continue;
                           }

                           FlowableEmitter quotesEmitter;
                           ArrayList<TradeQuote> priceList;
                           // Example: a product with id MARGIN_FEX and a two-quote price list
                           // sends that list to the margin FEX subscriber if one is live, then
                           // passes it to updateQuotes. Ids other than these three cases are
                           // ignored.
                           switch (instrumentId) {
                           case "DEEPIN_OPT":
                              quotesEmitter = TradeInfoRepository.getDeepinEmitter$p(TradeInfoRepository.this);
                              if (quotesEmitter != null) {
                                 priceList = info.getPriceList();
                                 if (priceList != null) {
                                    if (!quotesEmitter.isCancelled()) {
                                       quotesEmitter.onNext(priceList);
                                    }

                                    // Deepin quotes are removed from the application-wide store
                                    // only when an emitter exists and the list is non-null, even
                                    // if that emitter is already cancelled.
                                    TransactionApplication.Companion.getInstance().removeQuotes(info.getPriceList());
                                    break;
                                 }
                              }

                              // Without a deepin emitter or price list only this product is skipped.
                              break;
                           case "MARGIN_FEX":
                              quotesEmitter = TradeInfoRepository.getMarginFexEmitter$p(TradeInfoRepository.this);
                              if (quotesEmitter != null) {
                                 if (!quotesEmitter.isCancelled()) {
                                    priceList = info.getPriceList();
                                    if (priceList != null) {
                                       quotesEmitter.onNext(priceList);
                                    }
                                 }
                              }

                              // Runs whether or not a subscriber exists, passing whatever
                              // getPriceList returns, null included, so the store sees every
                              // MARGIN_FEX product.
                              TransactionApplication.Companion.getInstance().updateQuotes(info.getPriceList());
                              break;
                           case "MARGIN_GOL":
                              quotesEmitter = TradeInfoRepository.getMarginGolEmitter$p(TradeInfoRepository.this);
                              if (quotesEmitter != null) {
                                 if (!quotesEmitter.isCancelled()) {
                                    priceList = info.getPriceList();
                                    if (priceList != null) {
                                       quotesEmitter.onNext(priceList);
                                    }
                                 }
                              }

                              // As with MARGIN_FEX, addQuotes runs for every MARGIN_GOL product
                              // regardless of subscribers and receives the price list as returned,
                              // null included.
                              TransactionApplication.Companion.getInstance().addQuotes(info.getPriceList());
                              break;
                           default:
                              break;
                           }
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

               }

               @Override
               public void accept(Object value) {
                  // Casts the parsed value back to TradeQuoteList; fromCallable only emits what
                  // loadTradeQuotes returned.
                  TradeQuoteList quoteList = (TradeQuoteList)value;
                  this.handleQuotes(quoteList);
               }
            }), ErrorConsumer.INSTANCE);
         }

      }
   }
}
