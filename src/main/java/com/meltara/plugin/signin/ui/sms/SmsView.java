/*
 * Screen callbacks for the SMS verification flow: a sent code with its mobile number, send
 * failures, send start and end, a successful login and verification failures.
 */
package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.model.MobileHolder;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BaseView;

public interface SmsView extends BaseView {
   void showSmsCodeSent(MobileHolder smsCodeResponse);

   void showSendError(ErrorResponse errorResponse);

   void onSendStarted();

   void onSendFinished();

   void onLoginSuccess(SignInResponse response);

   void showVerifyError(ErrorResponse errorResponse);
}
