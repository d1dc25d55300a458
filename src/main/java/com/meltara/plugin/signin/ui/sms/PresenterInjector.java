/*
 * Assigns a presenter into a SmsVerificationActivity's public presenter field during injection.
 */
package com.meltara.plugin.signin.ui.sms;

public final class PresenterInjector {
   public static void setPresenter(SmsVerificationActivity instance, SmsVerificationPresenter presenter) {
      instance.presenter = presenter;
   }
}
