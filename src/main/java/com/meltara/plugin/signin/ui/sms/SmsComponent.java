/*
 * Injection contract that supplies a SmsVerificationActivity with its dependencies.
 */
package com.meltara.plugin.signin.ui.sms;

public interface SmsComponent {
   void inject(SmsVerificationActivity activity);
}
