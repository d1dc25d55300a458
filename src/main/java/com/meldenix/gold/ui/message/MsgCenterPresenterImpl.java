package com.meldenix.gold.ui.message;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.data.BusEvent;
import com.meldenix.gold.data.DataMessageEvent;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.meldenix.gold.data.local.database.TradeMsg;
import com.meldenix.gold.data.model.MsgSummary;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MsgCenterPresenterImpl extends MsgCenterContract.Presenter {
    private final MessageRepository repository;
    // 重载的判断
    private final UserSession loginStateChecker;
    private List<MsgSummary> msgList;
    private boolean loading;

    public MsgCenterPresenterImpl(MessageRepository repository, UserSession loginStateChecker) {
        super();
        this.repository = repository;
        this.loginStateChecker = loginStateChecker;
        this.msgList = new ArrayList<>();
    }

    public void onLoginStateChanged() {
        UserSession.UserChangeType loginStatus = this.loginStateChecker.checkUserChange();
        switch (loginStatus) {
            case TO_LOGIN:
            case USER_CHANGED:
                //如果从未登陆到登陆,或是两次登陆用户不同,刷新
                loadMessages();
                break;
            default:
                break;
        }
    }

    public void loadMessages() {
        if (!loading) {
            loading = true;
            MsgCenterContract.View view = getView();
            if (view != null) {
                view.showRefreshing();
            }
            repository.fetchAllMessages(loginStateChecker.getUserId())
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .doFinally(new Action(){
                        @Override
                        public final void run() {
                            MsgCenterPresenterImpl.this.loading = false;
                            MsgCenterContract.View view = getView();
                            if (view != null) {
                                view.hideRefreshing();
                            }
                        }
                    })
                    .subscribe(new Consumer(){
                        @Override
                        public void accept(Object result) {
                            this.onLoaded((List) result);
                        }

                        public final void onLoaded(List<MsgSummary> it) {
                            MsgCenterPresenterImpl.this.msgList.clear();
                            MsgCenterPresenterImpl.this.msgList.addAll(it);
                            MsgCenterContract.View view = getView();
                            if (view != null) {
                                view.showConversations(MsgCenterPresenterImpl.this.msgList);
                            }
                        }
                    }, PresenterErrorConsumer.INSTANCE);
        }
    }

    public void markTypeAsRead(int msgType) {
        if (msgType >= 0) {
            repository.markTypeRead(msgType, loginStateChecker.getUserId());
            MsgSummary found = null;
            Iterator<MsgSummary> iterator = msgList.iterator();

            while (iterator.hasNext()) {
                MsgSummary item = iterator.next();
                if (item.getType() == msgType) {
                    found = item;
                    break;
                }
            }

            if (found != null) {
                found.setUnReadCount(0);
            }

            MsgCenterContract.View view = getView();
            if (view != null) {
                view.showConversations(this.msgList);
            }

        }
    }

    public void markAllAsRead() {
        try {
            if (!this.msgList.isEmpty()) {
                Iterator<MsgSummary> summaries = this.msgList.iterator();

                while (summaries.hasNext()) {
                    MsgSummary summary = summaries.next();

                    int type;
                    if ((type = summary.getType()) >= 0) {
                        repository.markTypeRead(summary.getType(), loginStateChecker.getUserId());
                        MsgSummary found = null;
                        Iterator<MsgSummary> iterator = msgList.iterator();

                        while (iterator.hasNext()) {
                            MsgSummary item = iterator.next();
                            if (item.getType() == type) {
                                found = item;
                                break;
                            }
                        }

                        if (found != null) {
                            found.setUnReadCount(0);
                        }

                    } else {
                        return;
                    }
                }

                MsgCenterContract.View view = getView();
                if (view != null) {
                    view.showConversations(MsgCenterPresenterImpl.this.msgList);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        BusEvent.bus.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        BusEvent.bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void receiveNewMsg(DataMessageEvent event) {
        MsgEntity msg = event.getMessage();
        // 交易消息只统计当前登录用户的
        if (!(msg instanceof TradeMsg) || Objects.equals(((TradeMsg) msg).getUserId(), loginStateChecker.getUserId())) {
            if (!msg.isRead()) {
                MsgSummary found = null;
                Iterator<MsgSummary> iterator = msgList.iterator();
                while (iterator.hasNext()) {
                    MsgSummary item = iterator.next();
                    if (item.getType() == event.getMessage().getType()) {
                        found = item;
                        break;
                    }
                }

                if (found != null) {
                    found.setUnReadCount(found.getUnReadCount() + 1);
                    MsgCenterContract.View view = getView();
                    if (view != null) {
                        view.showConversations(this.msgList);
                    }
                }

            }
        }
    }
}
