/*
 * Adapts an SmsCallback to an untyped RxJava Consumer: each received item is cast to MobileHolder
 * and passed to onSuccess, so any other type throws ClassCastException.
 */
package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.model.MobileHolder;

import io.reactivex.functions.Consumer;

final class ResponseConsumer implements Consumer {
   private final SmsRepository.SmsCallback callback;

   private ResponseConsumer(SmsRepository.SmsCallback callback) {
      this.callback = callback;
   }

   static Consumer create(SmsRepository.SmsCallback callback) {
      return new ResponseConsumer(callback);
   }

   @Override
   public void accept(Object response) {
      this.callback.onSuccess((MobileHolder)response);
   }
}
