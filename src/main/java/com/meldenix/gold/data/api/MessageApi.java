/*
 * Declares the Retrofit calls that fetch messages newer than a given timestamp and register a push
 * id. The nested Factory, reached through the FACTORY constant, turns a Retrofit instance into a
 * MessageApi implementation.
 */
package com.meldenix.gold.data.api;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.datafetch.model.PushIdResponse;
import com.meldenix.gold.data.model.MessageModel;
import com.meldenix.gold.data.model.MiPushModel;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Retrofit;

import java.util.List;

public interface MessageApi {

    /**
     * Interface fields are implicitly static final, so callers write
     * MessageApi.FACTORY.create(retrofit).
     */
    Factory FACTORY = Factory.INSTANCE;

    /**
     * 获取消息列表
     *
     */
    @retrofit2.http.GET(value = "messages")
    io.reactivex.Flowable<ApiResponse<List<MessageModel>>> getMessages(@Query(value = "lastFetchTime") long timeStamp);

    /**
     * 注册推送id
     *
     */
    @POST(value = "miPushId")
    io.reactivex.Flowable<ApiResponse<PushIdResponse>> registerPushId(@retrofit2.http.Body MiPushModel pushModel);

    /*伴生对象*/
    final class Factory {
        /**
         * The private constructor makes this the only Factory instance.
         */
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final MessageApi create(Retrofit retrofit) {
            // The cast always succeeds because Retrofit returns a proxy that implements
            // MessageApi.
            Object service = retrofit.create(MessageApi.class);
            return (MessageApi) service;
        }
    }
}
