/*
 * Login state is taken from whether the common cache holds a non-empty token, and sign-in is
 * started by naming another plugin's activity explicitly. A caller starts sign-in with one of the
 * launch methods. Its onActivityResult then compares getStateFromIntent against the ResultCodes
 * values and reads the new token with getTokenFromIntent.
 */
package com.meltara.plugin.transaction.tradeinfo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meldenix.gold.common.util.ExceptionUtil;

/**
 * Process-wide singleton holding the extra keys and request code used to talk to the sign-in
 * plugin's MainActivity. It reads login state from the session store (DataFetcher).
 */
public final class LoginGate {
   public static final LoginGate instance;
   private static String stateKey;
   private static String tokenKey;
   private static int retryDelay;
   private static int pollDelay;
   private static int requestCode;

   static {
      stateKey = "state";
      tokenKey = "token";
      retryDelay = 1000;
      pollDelay = 1000;
      requestCode = 3000;
      instance = new LoginGate();
   }

   private LoginGate() {
      super();
   }

   public final int getRetryDelay() {
      return retryDelay;
   }

   public final int getPollDelay() {
      return pollDelay;
   }

   public final int getRequestCode() {
      return requestCode;
   }

   public final String getToken() {
      String token = TransactionApplication.Companion.getInstance().getComponent().getCommonCache().getToken();
      return token;
   }

   /**
    * TextUtils.isEmpty counts null as empty, so a missing token and an empty string both read as
    * logged out.
    */
   public final boolean isLoggedIn() {
      return TextUtils.isEmpty(this.getToken()) ^ true;
   }

   /**
    * Uses the fixed request code 3000, so a caller that checks onActivityResult against
    * getRequestCode picks up this launch. If the activity cannot be started, for example because
    * the sign-in plugin is absent, the exception goes to ExceptionUtil and the call returns
    * quietly. A null activity does nothing.
    */
   public final void launchSignIn(Activity activity) {
      if (activity != null) {
         Intent intent = new Intent();
         ComponentName component = new ComponentName("com.meltara.plugin.signin", "com.meltara.plugin.signin.ui.main.MainActivity");
         intent.setComponent(component);

         try {
            activity.startActivityForResult(intent, requestCode);
         } catch (Exception e) {
            ExceptionUtil.handleException((Throwable)e);
         }
      }

   }

   /**
    * Same launch as launchSignIn but with a request code chosen by the caller, which lets several
    * screens tell their sign-in results apart.
    */
   public final void launchSignInForResult(Activity activity, int resultCode) {
      if (activity != null) {
         Intent intent = new Intent();
         ComponentName component = new ComponentName("com.meltara.plugin.signin", "com.meltara.plugin.signin.ui.main.MainActivity");
         intent.setComponent(component);

         try {
            activity.startActivityForResult(intent, resultCode);
         } catch (Exception e) {
            ExceptionUtil.handleException((Throwable)e);
         }
      }

   }

   /**
    * A null Intent maps to the timeout code -4, while an Intent without the state extra maps to
    * the network error code -2. For example, a result Intent carrying state 0 yields resultOk.
    */
   public final int getStateFromIntent(Intent intent) {
      if (intent != null) {
         int state = intent.getIntExtra(stateKey, LoginGate.ResultCodes.instance.getResultNetworkError());
         return state;
      } else {
         return LoginGate.ResultCodes.instance.getResultTimeout();
      }
   }

   /**
    * Returns null both for a null Intent and when the token extra is absent.
    */
   public final String getTokenFromIntent(Intent intent) {
      String token = intent != null ? intent.getStringExtra(tokenKey) : null;
      return token;
   }

   // True when the session token is present and not empty, i.e. while logged in.
   public final boolean isTokenEmpty() {
      CharSequence sessionId = (CharSequence)TransactionApplication.Companion.getInstance().getComponent().getCommonCache().getToken();
      return sessionId != null && sessionId.length() != 0;
   }

   public static final class ResultCodes {
      private static final int resultOk = 0;
      private static int resultNetworkError;
      private static int resultTimeout;
      public static final LoginGate.ResultCodes instance;

      static {
         instance = new LoginGate.ResultCodes();
         resultNetworkError = -2;
         resultTimeout = -4;
      }

      private ResultCodes() {
      }

      public final int getResultOk() {
         return resultOk;
      }

      public final int getResultNetworkError() {
         return resultNetworkError;
      }

      public final int getResultTimeout() {
         return resultTimeout;
      }
   }
}
