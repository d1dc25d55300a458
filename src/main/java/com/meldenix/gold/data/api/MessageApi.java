package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.datafetch.model.PushIdResponse;
import com.meldenix.gold.data.model.MessageModel;
import com.meldenix.gold.data.model.MiPushModel;

import e.c.o;
import e.c.t;
import e.n;

import java.util.List;

public interface MessageApi {

    Factory FACTORY = Factory.INSTANCE;

    /**
     * 获取消息列表
     *
     */
    @e.c.f_2(a = "messages")
    io.reactivex.f_2<ApiResponse<List<MessageModel>>> getMessages(@t(a = "lastFetchTime") long timeStamp);

    /**
     * 注册推送id
     *
     */
    @o(a = "miPushId")
    io.reactivex.f_2<ApiResponse<PushIdResponse>> registerPushId(@e.c.a_2 MiPushModel pushModel);

    /*伴生对象*/
    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final MessageApi create(n retrofit) {
            Object service = retrofit.a(MessageApi.class);
            return (MessageApi) service;
        }
    }
}
