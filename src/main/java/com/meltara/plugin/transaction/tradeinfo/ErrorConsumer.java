/*
 * Shared RxJava error callback that casts whatever it receives to Throwable and passes it to
 * ExceptionUtil.handleException, so a failed stream is reported rather than left without an error
 * handler.
 */
package com.meltara.plugin.transaction.tradeinfo;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
   public static final ErrorConsumer INSTANCE;

   static {
      ErrorConsumer consumer = new ErrorConsumer();
      INSTANCE = consumer;
   }

   @Override
   public void accept(Object error) {
      this.accept((Throwable)error);
   }

   public final void accept(Throwable error) {
      ExceptionUtil.handleException(error);
   }
}
