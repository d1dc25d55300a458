/*
 * Screen where the user enters a six-digit SMS code to finish signing in. onCreate injects a
 * presenter through SmsVerificationComponent, attaches itself as the presenter's view and starts a
 * 120-second resend countdown that also asks the presenter to load data for the UID extra.
 * Verifying submits the code with device, account and push extras from the launching intent.
 * onLoginSuccess opens BiometricSettingActivity, and an OK result from it is passed back to this
 * screen's caller before finishing. Views are found through a lazy id-to-view cache, and the
 * nested helper owns the countdown and the send-button styling.
 */
package com.meltara.plugin.signin.ui.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.text.Regex;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.model.MobileHolder;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.ui.base.BaseActivity;
import com.meltara.plugin.signin.ui.biology.BiometricSettingActivity;
import com.meltara.plugin.signin.util.ClickThrottle;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.ui.base.BaseView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("Registered")
public final class SmsVerificationActivity extends BaseActivity implements SmsView {
   /**
    * Lazily created by findCachedView; maps view ids to views already found so repeated lookups
    * skip findViewById.
    */
   private HashMap<Integer, View> _$_findViewCache;

   /**
    * Public so PresenterInjector can assign it during injection; it stays null if injection never
    * ran, and each use below null-checks it.
    */
   public SmsVerificationPresenter presenter;
   /**
    * Single shared helper instance; its constructor is private, so this is the way to reach its
    * countdown and button-styling methods.
    */
   public static final SmsVerificationActivity.SmsVerificationHelper Companion = new SmsVerificationActivity.SmsVerificationHelper();
   /**
    * Countdown length: 120000 ms is 120 seconds, ticked every 1000 ms by startCountdown.
    */
   private static long COUNTDOWN_MILLIS = 120000L;
   /**
    * The running resend timer, replaced on each startResendCountdown and cancelled in onDestroy.
    */
   private CountDownTimer countDownTimer;
   /**
    * Extra keys used both when launching BiometricSettingActivity and when forwarding its result;
    * they are static and non-final, so changing them affects every instance.
    */
   public static String accessTokenKey = "AccessToken";
   public static String mobileKey = "Mobile";

   public final SmsVerificationPresenter getPresenter() {
      return this.presenter;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection must happen before attachView below, which reads the presenter field that inject
      // sets.
      SmsVerificationComponent.Builder builder = SmsVerificationComponent.builder();
      SignInApplication application = SignInApplication.getInstance(this.getApplicationContext());
      builder.appComponent(application.getAppComponent()).build().inject(this);
      // The layout must be set before setupTextWatcher, startResendCountdown and
      // bindClickListeners, since they all find views through findCachedView and findViewById.
      this.setContentView(R.layout.activity_sms_verification);
      SmsVerificationPresenter currentPresenter = this.presenter;
      if(currentPresenter != null) {
         currentPresenter.attachView((BaseView)this);
      }

      this.setupStatusBar();
      this.setupTextWatcher();
      // Starting the countdown on create disables the send button at once and calls the
      // presenter's loadUserInfo for the UID extra.
      this.startResendCountdown();
      this.bindClickListeners();
   }

   /**
    * Wires the verify, send and back buttons; each handler first reports the click through
    * SensorsDataAutoTrackHelper.
    */
   private final void bindClickListeners() {
      ((TextView)this.findCachedView(R.id.sms_code_verify_button)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View it) {
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            String code = ((EditText)SmsVerificationActivity.this.findCachedView(R.id.sms_verification_edit_text)).getText().toString();
            // A click is only acted on when isDoubleClick returns false for this button with a
            // 1000 ms window.
            if(!ClickThrottle.CHECKER.isDoubleClick((View)((TextView)SmsVerificationActivity.this.findCachedView(R.id.sms_code_verify_button)), 1000L)) {
               // A code that Regex's check rejects against the six-digit pattern gets an inline
               // error and is not submitted.
               if(!(new Regex("^\\d{6}$")).matches((CharSequence)code)) {
                  // For example "12345" (five digits) or "12a456" lands here and shows the string
                  // resource message in the error view.
                  SmsVerificationActivity activity = SmsVerificationActivity.this;
                  String message = SmsVerificationActivity.this.getString(R.string.sms_verification_code_number_verify_message);
                  activity.showError(message);
               } else {
                  // Values the launching screen put in the intent; any missing extra reaches
                  // submitSmsLogin as null. A code such as "123456" is submitted together with
                  // these four extras.
                  String deviceId = SmsVerificationActivity.this.getIntent().getStringExtra("DEVICE_ID");
                  String password = SmsVerificationActivity.this.getIntent().getStringExtra("secret");
                  String account = SmsVerificationActivity.this.getIntent().getStringExtra("ACCOUNT");
                  String miPushId = SmsVerificationActivity.this.getIntent().getStringExtra("MI_PUSH_ID");
                  SmsVerificationPresenter currentPresenter = SmsVerificationActivity.this.getPresenter();
                  if(currentPresenter != null) {
                     currentPresenter.submitSmsLogin(code, deviceId, password, account, miPushId);
                  }
               }
            }

         }
      }));
      ((Button)this.findCachedView(R.id.sms_verification_send_button)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View it) {
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            ((EditText)SmsVerificationActivity.this.findCachedView(R.id.sms_verification_edit_text)).getText().clear();
            // Resending clears the entered code and restarts the countdown, which again calls
            // loadUserInfo and assigns a new timer to countDownTimer.
            SmsVerificationActivity.this.startResendCountdown();
         }
      }));
      ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View it) {
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            SmsVerificationActivity.this.onBackPressed();
         }
      }));
   }

   @Override
   protected void onDestroy() {
      // The timer is cancelled before the presenter is torn down and before super.onDestroy, while
      // the send button view is still reachable for resetSendButton.
      this.cancelCountdown();
      SmsVerificationPresenter currentPresenter = this.presenter;
      if(currentPresenter != null) {
         currentPresenter.onDestroy();
      }

      super.onDestroy();
   }

   /**
    * Any edit to the code field hides the error message, so a stale error disappears as soon as
    * the user types.
    */
   private final void setupTextWatcher() {
      ((EditText)this.findCachedView(R.id.sms_verification_edit_text)).addTextChangedListener((TextWatcher)(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((TextView)SmsVerificationActivity.this.findCachedView(R.id.sms_verification_error_message)).setVisibility(View.GONE);
         }
      }));
   }

   @Override
   public void showSendError(ErrorResponse errorResponse) {
      // Only these two error names are shown; any other send error leaves the screen unchanged.
      if("MSG_SEND_EXCEED_MAX_LIMIT_TIMES".equals(errorResponse.getErrorName()) || "MSG_SEND_FAILED".equals(errorResponse.getErrorName())) {
         String message = errorResponse.getMessage();
         this.showError(message);
      }

   }

   @Override
   public void showSmsCodeSent(MobileHolder smsCodeResponse) {
      ((TextView)this.findCachedView(R.id.sms_verification_error_message)).setVisibility(View.GONE);
      ((TextView)this.findCachedView(R.id.send_sms_code_message)).setVisibility(View.VISIBLE);
      // The mobile number from the response fills the string resource's format placeholder, and
      // the error line is hidden so only this message shows.
      String message = this.getResources().getString(R.string.sms_verification_send_sms_code_message);
      TextView messageView = (TextView)this.findCachedView(R.id.send_sms_code_message);
      String mobile = smsCodeResponse.getMobile();
      Object[] formatArgs = new Object[]{mobile};
      String text = String.format(message, Arrays.copyOf(formatArgs, formatArgs.length));
      messageView.setText((CharSequence)text);
   }

   @Override
   public void onLoginSuccess(SignInResponse response) {
      SmsVerificationPresenter currentPresenter = this.presenter;
      if(!Boolean.TRUE.equals(currentPresenter != null ? currentPresenter.isBiometricAvailable() : null)) {
         // the biometric setting screen is opened in either case
      }

      // DEVICE_ID and ACCOUNT are copied from this screen's intent; the refresh token goes out as
      // DEVICE_TOKEN, and the record id and uid travel under accessTokenKey and mobileKey.
      String deviceId = this.getIntent().getStringExtra("DEVICE_ID");
      String account = this.getIntent().getStringExtra("ACCOUNT");
      String refreshToken = response.getRefreshToken();
      Intent intent = new Intent((Context)this, BiometricSettingActivity.class);
      intent.putExtra("DEVICE_ID", deviceId);
      intent.putExtra("ACCOUNT", account);
      intent.putExtra("DEVICE_TOKEN", refreshToken);
      intent.putExtra(accessTokenKey, response.getRecordId());
      intent.putExtra(mobileKey, response.getUid());
      // Request code 0; onActivityResult does not check it and reacts to resultCode alone.
      this.startActivityForResult(intent, 0);
   }

   @Override
   @RequiresApi(
      api = 19
   )
   public void showVerifyError(ErrorResponse errorResponse) {
      // Only these three error names produce a visible message; other verify errors are dropped.
      if("VERIFICATION_CODE_INVALID".equals(errorResponse.getErrorName()) || "VERIFY_EXCEED_MAX_LIMIT_TIMES".equals(errorResponse.getErrorName()) || "NETWORK_ERROR".equals(errorResponse.getErrorName())) {
         String message = errorResponse.getMessage();
         this.showError(message);
      }

   }

   /**
    * Both the send start and send finish hooks do nothing on this screen.
    */
   @Override
   public void onSendStarted() {
   }

   @Override
   public void onSendFinished() {
   }

   /**
    * Runs on create and on every resend click: asks the presenter to load data for the UID extra,
    * then starts a fresh timer and greys out and disables the send button until the timer's
    * onFinish re-enables it.
    */
   private final void startResendCountdown() {
      SmsVerificationPresenter currentPresenter = this.presenter;
      if(currentPresenter != null) {
         String uid = this.getIntent().getStringExtra("UID");
         currentPresenter.loadUserInfo(uid);
      }

      Context context = (Context)this;
      SmsVerificationHelper companion = Companion;
      TextView sendButton = (TextView)this.findCachedView(R.id.sms_verification_send_button);
      this.countDownTimer = companion.startCountdown(context, sendButton);
      CountDownTimer timer = this.countDownTimer;
      if(timer != null) {
         timer.start();
      }

      sendButton = (TextView)this.findCachedView(R.id.sms_verification_send_button);
      // disableButton only swaps the background and text color; the enabled state and the 0.6
      // alpha are set separately below.
      companion.disableButton((Button)sendButton);
      Button button = (Button)this.findCachedView(R.id.sms_verification_send_button);
      button.setEnabled(false);
      button = (Button)this.findCachedView(R.id.sms_verification_send_button);
      button.setAlpha(0.6F);
   }

   /**
    * Stops the timer if one exists, then lets resetSendButton restore the button's label, enabled
    * state and full opacity.
    */
   private final void cancelCountdown() {
      CountDownTimer timer = this.countDownTimer;
      if(timer != null) {
         timer.cancel();
      }

      Context context = (Context)this;
      SmsVerificationHelper companion = Companion;
      TextView sendButton = (TextView)this.findCachedView(R.id.sms_verification_send_button);
      companion.resetSendButton(context, sendButton);
   }

   /**
    * Shared by local validation and presenter errors; the message stays visible until the next
    * text change or showSmsCodeSent hides it.
    */
   private final void showError(String message) {
      ((TextView)this.findCachedView(R.id.sms_verification_error_message)).setVisibility(View.VISIBLE);
      ((TextView)this.findCachedView(R.id.sms_verification_error_message)).setText((CharSequence)message);
   }

   private final void setupStatusBar() {
      // API 21 and up can color the status bar directly; older versions use the window flag
      // instead.
      if(Build.VERSION.SDK_INT >= 21) {
         Window window = this.getWindow();
         View decorView = window.getDecorView();
         // draw the layout behind a transparent status bar
         decorView.setSystemUiVisibility(1280);
         window = this.getWindow();
         // Color 0 is fully transparent, so the layout behind shows through.
         window.setStatusBarColor(0);
      } else {
         Window window = this.getWindow();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // translucent status bar on older releases
         attributes.flags |= 67108864;
         window = this.getWindow();
         window.setAttributes(attributes);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is RESULT_OK; any other result leaves this screen open.
      if(resultCode == -1) {
         Intent intent = new Intent();
         // A null data intent still finishes with OK, forwarding null for both extras.
         intent.putExtra(accessTokenKey, data != null ? data.getStringExtra(accessTokenKey) : null);
         intent.putExtra(mobileKey, data != null ? data.getStringExtra(mobileKey) : null);
         this.setResult(-1, intent);
         this.finish();
      }

   }

   /**
    * Looks up a view once and reuses it. A null result from findViewById is stored, but get then
    * returns null again, so the lookup repeats on the next call.
    */
   public View findCachedView(int viewId) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap<>();
      }

      View view = (View)this._$_findViewCache.get(viewId);
      if(view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * Stateless helper for the send button: color styling, access to the extra keys and building
    * the resend countdown.
    */
   public static final class SmsVerificationHelper {
      @SuppressLint({"ResourceAsColor"})
      public final void disableButton(Button view) {
         view.setBackgroundResource(R.drawable.round_corner_outline_grey_bg);
         view.setTextColor(R.color.cmb_grey);
      }

      @SuppressLint({"ResourceAsColor"})
      public final void enableButton(Button view) {
         view.setBackgroundResource(R.drawable.round_corner_outline_gold_bg);
         view.setTextColor(R.color.cmb_gold);
      }

      private SmsVerificationHelper() {
      }

      public final String getAccessTokenKey() {
         return SmsVerificationActivity.accessTokenKey;
      }

      public final String getMobileKey() {
         return SmsVerificationActivity.mobileKey;
      }

      /**
       * Builds but does not start a timer of COUNTDOWN_MILLIS ticking each second; the caller must
       * call start.
       */
      public final CountDownTimer startCountdown(final Context context, final TextView view) {
         return (CountDownTimer)(new CountDownTimer(SmsVerificationActivity.COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
               // Whole seconds left, truncated: with 119500 ms left, 119500 / 1000 = 119, so the
               // label shows 119 through the resend format string.
               String timeLeft = String.valueOf((int)(millisUntilFinished / 1000L));
               String resendButtonString = context.getResources().getString(R.string.sms_verification_resend_button);
               TextView target = view;
               Object[] formatArgs = new Object[]{timeLeft};
               String text = String.format(resendButtonString, Arrays.copyOf(formatArgs, formatArgs.length));
               target.setText((CharSequence)text);
            }

            @Override
            public void onFinish() {
               // At zero the label is reset first, and only a Button then also gets the enabled
               // styling.
               SmsVerificationActivity.Companion.resetSendButton(context, view);
               if(view instanceof Button) {
                  SmsVerificationActivity.Companion.enableButton((Button)view);
               }

            }
         });
      }

      @SuppressLint({"ResourceAsColor"})
      public final void resetSendButton(Context context, TextView view) {
         // Nothing changes while the label equals this fixed literal; otherwise the resend format
         // is filled with an empty string and the view is enabled at full opacity.
         if(!"\u53d1\u9001\u9a8c\u8bc1\u7801".equals(view.getText())) {
            String resendButtonString = context.getResources().getString(R.string.sms_verification_resend_button);
            Object[] formatArgs = new Object[]{""};
            String text = String.format(resendButtonString, Arrays.copyOf(formatArgs, formatArgs.length));
            view.setText((CharSequence)text);
            view.setEnabled(true);
            view.setAlpha(1.0F);
         }

      }
   }
}
