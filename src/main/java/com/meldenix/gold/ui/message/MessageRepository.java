package com.meldenix.gold.ui.message;

import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.database.MsgEntity;
import com.meldenix.gold.data.model.MsgSummary;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MessageRepository {
    public AppPreferences preferencesHelper;
    public MessageHelper messageHelper;

    public final MessageHelper getMessageHelper() {
        return this.messageHelper;
    }

    public final Flowable<List<MsgSummary>> fetchAllMessages(String userId) {
        String resolvedUserId = userId != null ? userId : "";
        if (userId == null || userId.length() == 0) {
            // userId 为空时使用本地保存的用户 id
            String profileUserId = this.preferencesHelper.getProfileUserId();
            resolvedUserId = profileUserId == null ? "" : profileUserId;
        }
        final String uid = resolvedUserId;

        final ArrayList<Integer> msgTypes = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        Flowable<List<MsgSummary>> local = this.messageHelper.loadConversation(uid, msgTypes);

        Flowable remote = this.messageHelper.fetchLatestMsg(uid).flatMap(new Function() {
            @Override
            public Object apply(Object result) {
                return onRemoteFetched(result);
            }

            public final Flowable onRemoteFetched(Object it) {
                return MessageRepository.this.getMessageHelper().loadConversation(uid, msgTypes);
            }
        });
        // 先读本地会话, 远端拉取最新消息后再读一次
        return Flowable.concat(local, remote);
    }

    public final void markTypeRead(int msgType, String userId) {
        this.messageHelper.removeConversation(msgType, userId).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(ReadSuccessConsumer.INSTANCE, ReadErrorConsumer.INSTANCE);
    }

    public final void saveMessage(MsgEntity msg) {
        this.messageHelper.saveMessage(msg).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(SaveSuccessConsumer.INSTANCE, SaveErrorConsumer.INSTANCE);
    }

    //msgType 哪个MSG类型
    public final Flowable<List<MsgEntity>> fetchLatestMessages(final int msgType, final String userId, final int pageSize) {
        return this.messageHelper.fetchLatestMsg(userId).flatMap(new Function() {
            @Override
            public Object apply(Object result) {
                return onRemoteFetched(result);
            }

            public final Flowable onRemoteFetched(Object it) {
                return MessageRepository.this.loadMessagePage(msgType, userId, Long.MAX_VALUE, pageSize);
            }
        });
    }

    public final Flowable<List<MsgEntity>> loadMessagePage(int msgType, String userId, long identifier, int pageSize) {
        return this.messageHelper.loadMsg(msgType, userId, identifier, pageSize).delay(500L, TimeUnit.MILLISECONDS);
    }
}
