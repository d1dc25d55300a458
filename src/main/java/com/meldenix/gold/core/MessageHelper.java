/*
 * Reads and writes message centre data through the database holder, pulls new messages from the
 * backend through Retrofit, and parses push payloads with Gson. Query methods wrap their work in a
 * lazily run Flowable, so the database is touched only when subscribed, on a thread the caller
 * picks. Fetched and pushed messages both go through toEntity and then store, which picks the
 * table by entity class. The three public fields must be set before any call, because db()
 * dereferences databaseManager on every use.
 */
package com.meldenix.gold.core;

import com.google.gson.Gson;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.ClearEvent;
import com.meldenix.gold.data.DataMessageEvent;
import com.meldenix.gold.data.api.MessageApi;
import com.meldenix.gold.data.local.database.MsgDatabase;
import com.meldenix.gold.data.local.database.MsgDatabaseHolder;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.meldenix.gold.data.local.database.NormalMsgEntity;
import com.meldenix.gold.data.local.database.TradeMsg;
import com.meldenix.gold.data.model.MessageContent;
import com.meldenix.gold.data.model.MessageModel;
import com.meldenix.gold.data.model.MsgSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Messages of the message centre: fetched from the backend and from push payloads, kept in the
 * message database. Type 0 (trade) lives in the trade table per user, types 1 to 4 in the normal
 * table. A stored unread value of 0 means unread, 1 means read.
 */
public final class MessageHelper {
    /**
     * Public so MessageHelperInjector can assign them; the empty constructor leaves all three
     * null.
     */
    public retrofit2.Retrofit retrofit;
    public MsgDatabaseHolder databaseManager;
    public Gson gson;

    /**
     * Newest createdAt seen from the backend; the next fetch asks only for later messages.
     */
    private long lastFetchTime;

    public MessageHelper() {
    }

    /**
     * Fetched from the holder on every query rather than kept, so each call uses whatever database
     * the holder returns at that moment.
     */
    private MsgDatabase db() {
        return databaseManager.getMsgDb();
    }

    /**
     * One summary per requested type, in the order given, with the unread count of that type.
     */
    public final Flowable<List<MsgSummary>> loadConversation(final String userId, final ArrayList<Integer> types) {
        // Runs one count query per type on the subscribing thread; an empty types list yields an
        // empty list, and a repeated type yields a repeated summary.
        return Flowable.fromCallable(new Callable<List<MsgSummary>>() {
            @Override
            public List<MsgSummary> call() {
                List<MsgSummary> summaries = new ArrayList<>();
                for (Integer type : types) {
                    summaries.add(new MsgSummary(type, countUnread(type, userId)));
                }
                return summaries;
            }
        });
    }

    /**
     * Unread messages of all types; trade messages count only for userId.
     */
    public final Flowable<Integer> getUnreadCount(final String userId) {
        return Flowable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The trade part uses the same per-user query as countUnread's type 0 branch; the
                // normal part takes no userId.
                return db().getNormalMsgDao().countUnread() + db().getTradeMsgDao().countByUserId(userId);
            }
        });
    }

    /**
     * Marks every message of msgType as read, then posts a ClearEvent.
     */
    public final Flowable<Boolean> removeConversation(final int msgType, final String userId) {
        return Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any nonzero type, even one outside 1 to 4, goes to the normal table, matching
                // the split in countUnread and loadMsg.
                if (msgType == 0) {
                    db().getTradeMsgDao().markAllReadByUserId(userId);
                } else {
                    db().getNormalMsgDao().markReadByType(msgType);
                }
                // Posted on the subscribing thread only after the update call returns, so a
                // listener that queries afterwards sees the change; the event carries no type.
                new ClearEvent().post();
                return Boolean.TRUE;
            }
        });
    }

    public final Flowable<Boolean> saveMessage(final MsgEntity msg) {
        // The saved message is the one just opened: stored as read (unread=1, as markRead does),
        // set here at once so the list row redrawn right after shows it read.
        msg.setUnread(1);
        return Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dispatches on runtime class as store does, but through updateAll; an entity of
                // any other class writes nothing and TRUE is still emitted.
                if (msg instanceof TradeMsg) {
                    db().getTradeMsgDao().updateAll((TradeMsg) msg);
                } else if (msg instanceof NormalMsgEntity) {
                    db().getNormalMsgDao().updateAll((NormalMsgEntity) msg);
                }
                return Boolean.TRUE;
            }
        });
    }

    /**
     * A page of messages of msgType older than before, newest first.
     */
    public final Flowable<List<MsgEntity>> loadMsg(final int msgType, final String userId, final long before, final int pageSize) {
        return Flowable.fromCallable(new Callable<List<MsgEntity>>() {
            @Override
            public List<MsgEntity> call() {
                // Copied into a list of MsgEntity because a List<TradeMsg> or
                // List<NormalMsgEntity> cannot be returned as List<MsgEntity> directly; to get the
                // next page, pass the time of the oldest message shown as before.
                List<MsgEntity> page = new ArrayList<>();
                if (msgType == 0) {
                    page.addAll(db().getTradeMsgDao().getPageBefore(userId, before, pageSize));
                } else {
                    page.addAll(db().getNormalMsgDao().getPageBefore(msgType, before, pageSize));
                }
                return page;
            }
        });
    }

    /**
     * Fetches the messages newer than the last fetch and stores them. Emits how many arrived.
     */
    public final Flowable<Integer> fetchLatestMsg(final String userId) {
        // lastFetchTime is read when this method is called, not when it is subscribed, and it
        // starts at 0; subscribeOn puts both the request and the map's database writes on an io
        // thread.
        return MessageApi.FACTORY.create(retrofit).getMessages(lastFetchTime)
                .subscribeOn(Schedulers.io())
                .map(new Function<ApiResponse<List<MessageModel>>, Integer>() {
                    @Override
                    public Integer apply(ApiResponse<List<MessageModel>> response) {
                        List<MessageModel> models = response.getData();
                        // A null data list counts as zero messages, so the stream emits 0 instead
                        // of failing.
                        if (models == null) {
                            models = Collections.emptyList();
                        }
                        for (MessageModel model : models) {
                            // The cursor takes the largest createdAt in the batch whatever the
                            // order: times 500, 900, 700 leave it at 900. A null time leaves it as
                            // it was.
                            if (model.getCreatedAt() != null && model.getCreatedAt() > lastFetchTime) {
                                lastFetchTime = model.getCreatedAt();
                            }
                            // toEntity gives null for a message without content; store matches
                            // neither class and drops it, yet it is still counted in the returned
                            // size.
                            store(toEntity(model, userId));
                        }
                        return models.size();
                    }
                });
    }

    /**
     * Parses a push payload (the JSON of one MessageModel).
     */
    public final Flowable<MessageModel> parseMessage(final String data) {
        return Flowable.fromCallable(new Callable<MessageModel>() {
            @Override
            public MessageModel call() {
                // Malformed JSON makes fromJson throw, which ends the Flowable with an error that
                // handleReceiveMsg logs.
                return gson.fromJson(data, MessageModel.class);
            }
        });
    }

    /**
     * Stores a pushed message on an io thread and tells the open message screens about it.
     */
    public final void handleReceiveMsg(String data) {
        // The returned Disposable is dropped, so this work cannot be cancelled and runs to its end
        // even after the caller has gone.
        parseMessage(data).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel model) {
                // The trade owner comes from the payload's own user id, not from a caller-supplied
                // id as in fetchLatestMsg.
                MsgEntity entity = toEntity(model, model.getUserId());
                if (entity != null) {
                    store(entity);
                    // Posted from the io thread and only after the insert, so the notified screens
                    // can already load the row.
                    new DataMessageEvent(entity).post();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                com.meldenix.gold.common.util.LogUtil.error("handleReceiveMsg failed: " + t.getMessage());
            }
        });
    }

    private int countUnread(int type, String userId) {
        if (type == 0) {
            return db().getTradeMsgDao().countByUserId(userId);
        }
        return db().getNormalMsgDao().countUnreadByType(type);
    }

    private void store(MsgEntity entity) {
        // A one-element list because the DAOs insert in batches; a null entity or any other class
        // falls through both checks, and nothing is written.
        if (entity instanceof TradeMsg) {
            db().getTradeMsgDao().insertAll(Collections.singletonList((TradeMsg) entity));
        } else if (entity instanceof NormalMsgEntity) {
            db().getNormalMsgDao().insertAll(Collections.singletonList((NormalMsgEntity) entity));
        }
    }

    /**
     * Type 0 becomes a TradeMsg of userId; other types a NormalMsgEntity whose additional text is
     * the calendar id for type 1 and the message text otherwise. Null without content.
     */
    private MsgEntity toEntity(MessageModel model, String userId) {
        MessageContent content = model.getContent();
        if (content == null) {
            return null;
        }
        MsgEntity entity;
        if (content.getType() == 0) {
            TradeMsg trade = new TradeMsg();
            trade.setUserId(userId != null ? userId : "");
            trade.setStatus(content.getStatus());
            entity = trade;
        } else {
            NormalMsgEntity normal = new NormalMsgEntity();
            normal.setImageUrl(content.getImageUrl());
            entity = normal;
        }
        entity.setMsgId(model.getId());
        entity.setTitle(content.getTitle());
        entity.setTime(model.getCreatedAt());
        entity.setType(content.getType());
        entity.setAdditional(content.getType() == 1 ? content.getCalendarId() : content.getText());
        entity.setExtend(content.getExtend());
        return entity;
    }
}
