/*
 * Loads messages of one type for the current user and feeds them to the list view page by page.
 * loadFirstPage and loadFirstPageForUser reset the cursor and ask the repository for the newest 20
 * messages; loadMore asks for 20 more, starting from lastMessageId. Each success stores the last
 * item's time as the new cursor and renders; a failure goes to ExceptionUtil and is rendered as an
 * empty page. isLoading allows one request at a time, and hasMore, set from each page size, gates
 * loadMore. Between attachView and detachView the presenter also receives new messages from
 * BusEvent.
 */
package com.meldenix.gold.ui.message.list;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.data.BusEvent;
import com.meldenix.gold.data.DataMessageEvent;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.meldenix.gold.data.local.database.TradeMsg;
import com.meldenix.gold.ui.message.MessageRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MsgListPresenter extends MsgListContract.Presenter {
    public static final Companion Companion = new Companion(null);
    /**
     * True when the last page had at least 20 items; only loadMore reads it.
     */
    private boolean hasMore;
    /**
     * Set when a request starts and cleared in both render methods, on success and on error; while
     * it is true, load calls are ignored.
     */
    private boolean isLoading;
    // Time of the last loaded message; cursor for the next page.
    private long lastMessageId = Long.MAX_VALUE;
    /**
     * Injected after construction; every method that reads it throws
     * UninitializedPropertyAccessException while it is null.
     */
    public UserSession loginStateChecker;
    /**
     * Type filter for queries, markAllRead and incoming events; it stays -1 until setType is
     * called, and setType does not reload.
     */
    private int messageType = -1;
    public MessageRepository repository;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static accessors let the anonymous consumers below reach private state.
     */
    public static final void accessSetLastMessageId(MsgListPresenter presenter, long lastMessageId) {
        presenter.lastMessageId = lastMessageId;
    }

    public static final void accessRenderFirstPage(MsgListPresenter presenter, List list) {
        presenter.renderFirstPage(list);
    }

    public static final void accessRenderNextPage(MsgListPresenter presenter, List list) {
        presenter.renderNextPage(list);
    }

    /**
     * Clears isLoading, then replaces the whole list. For example, 7 items gives hasMore false,
     * and an empty list also makes the view show its empty state. With no view attached, only the
     * fields change.
     */
    private final void renderFirstPage(List<? extends MsgEntity> list) {
        this.isLoading = false;
        // A page of exactly 20 counts as possibly more; if the next loadMore then returns nothing,
        // hasMore becomes false.
        this.hasMore = list.size() >= 20;
        MsgListContract.View view = getView();
        if (view != null) {
            view.setMessages(list, this.hasMore);
        }
        MsgListContract.View view2 = getView();
        if (view2 != null) {
            view2.showEmpty(list.isEmpty());
        }
    }

    /**
     * Unlike renderFirstPage, this never calls showEmpty, so an empty further page leaves the
     * empty state as it was.
     */
    private final void renderNextPage(List<? extends MsgEntity> list) {
        this.isLoading = false;
        this.hasMore = list.size() >= 20;
        MsgListContract.View view = getView();
        if (view != null) {
            view.appendMessages(list, this.hasMore);
        }
    }

    /**
     * Reads the user id from the injected session on every call, so a changed login takes effect
     * on the next query.
     */
    private final String currentUserId() {
        UserSession userSession = this.loginStateChecker;
        if (userSession == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginStateChecker");
        }
        return userSession.getUserId();
    }

    public void setType(int i) {
        this.messageType = i;
    }

    public void loadFirstPage() {
        // A call made while a request is running is dropped, not queued.
        if (!this.isLoading) {
            // Long.MAX_VALUE is a start value only; a successful response overwrites it with the
            // last item's time.
            this.lastMessageId = Long.MAX_VALUE;
            this.isLoading = true;
            MessageRepository messageRepository = this.repository;
            if (messageRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("repository");
            }
            // The page size of 20 matches the threshold used for hasMore. The two consumers
            // receive the result list or the error on the schedulers chosen by
            // applyFlowableSchedulers.
            messageRepository.fetchLatestMessages(this.messageType, currentUserId(), 20).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onMessages((List) o);
                }

                public final void onMessages(List<? extends MsgEntity> list) {
                    MsgListPresenter presenter = MsgListPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    // The cursor is the last item's time. For example, times 900, 850, 800 give
                    // lastMessageId 800. An empty list, or a null time on the last item, gives 0.
                    MsgEntity cursorMessage = kotlin.collections.CollectionsKt.lastOrNull(list);
                    Long time;
                    long longValue;
                    if (cursorMessage != null && (time = cursorMessage.getTime()) != null) {
                        longValue = time;
                    } else {
                        longValue = 0L;
                    }
                    MsgListPresenter.accessSetLastMessageId(presenter, longValue);
                    MsgListPresenter.accessRenderFirstPage(MsgListPresenter.this, list);
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }

                public final void onError(Throwable throwable) {
                    ExceptionUtil.handleException(throwable);
                    // An error renders as an empty first page: isLoading is cleared, hasMore
                    // becomes false, and the view shows its empty state.
                    MsgListPresenter.accessRenderFirstPage(MsgListPresenter.this, new ArrayList());
                }
            });
        }
    }

    /**
     * Works like loadFirstPage but queries for the given userId; later loadMore and markAllRead
     * calls still use currentUserId().
     */
    public final void loadFirstPageForUser(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        if (!this.isLoading) {
            this.lastMessageId = Long.MAX_VALUE;
            this.isLoading = true;
            MessageRepository messageRepository = this.repository;
            if (messageRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("repository");
            }
            messageRepository.fetchLatestMessages(this.messageType, userId, 20).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onMessages((List) o);
                }

                public final void onMessages(List<? extends MsgEntity> list) {
                    MsgListPresenter presenter = MsgListPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    MsgEntity cursorMessage = kotlin.collections.CollectionsKt.lastOrNull(list);
                    Long time;
                    long longValue;
                    if (cursorMessage != null && (time = cursorMessage.getTime()) != null) {
                        longValue = time;
                    } else {
                        longValue = 0L;
                    }
                    MsgListPresenter.accessSetLastMessageId(presenter, longValue);
                    MsgListPresenter.accessRenderFirstPage(MsgListPresenter.this, list);
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }

                public final void onError(Throwable throwable) {
                    ExceptionUtil.handleException(throwable);
                    MsgListPresenter.accessRenderFirstPage(MsgListPresenter.this, new ArrayList());
                }
            });
        }
    }

    /**
     * Asks the session what changed. A logout clears the view without loading; a login or a switch
     * to another user reloads the first page, which is dropped if a request is already running;
     * any other result does nothing.
     */
    public void onLoginStateChanged() {
        UserSession userSession = this.loginStateChecker;
        if (userSession == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginStateChecker");
        }
        switch (userSession.checkUserChange()) {
            case TO_LOGOUT:
                MsgListContract.View view = getView();
                if (view != null) {
                    view.clear();
                    return;
                }
                return;
            case TO_LOGIN:
            case USER_CHANGED:
                loadFirstPage();
                return;
            default:
                return;
        }
    }

    @Override
    public void loadMore() {
        // Both conditions must hold: no request running, and the last page was full.
        if (!this.isLoading && this.hasMore) {
            this.isLoading = true;
            MessageRepository messageRepository = this.repository;
            if (messageRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("repository");
            }
            // The request continues from the cursor stored by the previous successful page.
            messageRepository.loadMessagePage(this.messageType, currentUserId(), this.lastMessageId, 20).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onMessages((List) o);
                }

                public final void onMessages(List<? extends MsgEntity> list) {
                    MsgListPresenter presenter = MsgListPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    MsgEntity cursorMessage = kotlin.collections.CollectionsKt.lastOrNull(list);
                    Long time;
                    long longValue;
                    if (cursorMessage != null && (time = cursorMessage.getTime()) != null) {
                        longValue = time;
                    } else {
                        longValue = 0L;
                    }
                    MsgListPresenter.accessSetLastMessageId(presenter, longValue);
                    MsgListPresenter.accessRenderNextPage(MsgListPresenter.this, list);
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }

                public final void onError(Throwable throwable) {
                    ExceptionUtil.handleException(throwable);
                    // An error appends nothing and sets hasMore false, so loadMore does nothing
                    // until a first-page load resets it.
                    MsgListPresenter.accessRenderNextPage(MsgListPresenter.this, new ArrayList());
                }
            });
        }
    }

    /**
     * Saves through the repository only; the view is not updated here.
     */
    public void updateMessage(MsgEntity msgEntity) {
        Intrinsics.checkParameterIsNotNull(msgEntity, "msg");
        MessageRepository messageRepository = this.repository;
        if (messageRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("repository");
        }
        messageRepository.saveMessage(msgEntity);
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Registration is paired with unregister in detachView; EventBus throws if the same
        // presenter is registered twice without unregistering in between.
        BusEvent.bus.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        BusEvent.bus.unregister(this);
    }

    public void markAllRead() {
        MessageRepository messageRepository = this.repository;
        if (messageRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("repository");
        }
        // Uses the current type and session user; rows already shown are not re-bound here.
        messageRepository.markTypeRead(this.messageType, currentUserId());
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so view calls here are safe from
     * threading errors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void receiveNewMsg(DataMessageEvent dataMessageEvent) {
        Intrinsics.checkParameterIsNotNull(dataMessageEvent, "event");
        MsgEntity message = dataMessageEvent.getMessage();
        // A message is added when its type equals messageType and, if it is a TradeMsg, its userId
        // equals the current user's; other message kinds skip the user check. For example, a
        // TradeMsg for another user is dropped.
        if ((!(message instanceof TradeMsg) || !(!Intrinsics.areEqual((Object) ((TradeMsg) message).getUserId(), (Object) currentUserId()))) && message.getType() == this.messageType) {
            MsgListContract.View view = getView();
            if (view != null) {
                view.addMessage(message);
            }
        }
    }
}
