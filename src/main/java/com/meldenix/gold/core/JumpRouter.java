/*
 * Routes a request for a trading entry to its destination, but only after a chain of account gates
 * has passed. jumpToTransfer finds the host activity, then checks login, bind status and the
 * security flag, in that order. Each gate that fails starts a screen or dialog and returns, and
 * its callback calls jumpToTransfer again from the top, so every earlier gate is checked again.
 * Once all gates pass, autoStartCode picks the destination: a native screen, the transaction
 * plugin or a page URL from the application's page builder. The class also opens the money web
 * view and the coupons screen behind a login check.
 */
package com.meldenix.gold.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meltara.plugin.information.launcher.ActivityLauncher;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.fragment.on_activity_for_result.ActivityResults;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.ui.home.HomeFragment;
import com.meldenix.gold.ui.profile.ProfileFragment;
import com.meldenix.gold.ui.profile.RefreshAccountStateFragment;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsActivity;

public class JumpRouter {

   /**
    * Accepts only a FragmentActivity or a Fragment as target; any other object returns at once
    * with no effect. requestCode and id drive the gate screens, and autoStartCode chooses the
    * final destination.
    */
   public static void jumpToTransfer(final Object target, final int requestCode, final int id, int autoStartCode) {
      final FragmentActivity activity;
      if(target instanceof FragmentActivity) {
         activity = (FragmentActivity)target;
      } else {
         if(!(target instanceof Fragment)) {
            return;
         }

         activity = ((Fragment)target).getActivity();
      }

      if(ensureLoggedIn(target, activity, requestCode, id, autoStartCode)) {
         return;
      }

      if(ensureRiskAssessed(target, activity, requestCode, id, autoStartCode)) {
         return;
      }
      // The direct-jump code skips the security-flag check; resolveJumpTarget maps it to the page
      // from getSimTradingPage.
      if(id == HomeFragment.REQUEST_DIRECT_JUMP) {
    	  CMBGoldApplication.get().getComponent().getPluginManager().startTalvivexActivity(activity, resolveJumpTarget(id));
         return;

      }
      checkAccountState(target, activity, requestCode, id, autoStartCode);
      
   }

   /**
    * Returning true tells the caller to stop. The retry runs only if the user is logged in once
    * the login screen returns, so a cancelled login ends the flow.
    */
   private static boolean ensureLoggedIn(final Object target, FragmentActivity activity, final int requestCode, final int id, int autoStartCode) {
      if(!AccountHelper.isLoggedIn()) {
         LogUtil.info("jumpToTransfer called, not login, jump to login");
         ActivityResults.startForResult(target, AccountHelper.createLoginIntent(activity), requestCode).subscribe(result -> {
            if(AccountHelper.isLoggedIn()) {
               JumpRouter.jumpToTransfer(target, requestCode, id, autoStartCode);
            }

         });
         return true;
      } else {
         return false;
      }
   }

   /**
    * Follows the same pattern for bind status, but starts the register screen with id as its
    * request code. The whole jump is retried only when that screen returns result code 2000; any
    * other code ends the flow.
    */
   private static boolean ensureRiskAssessed(final Object target, FragmentActivity activity, final int requestCode, final int id, int autoStartCode) {
      if(!AccountHelper.getBindStatus()) {
         ActivityResults.startForResult(target, AccountHelper.createAccountRegisterIntent(activity), id).subscribe(result -> {
            if(2000 == result.getResultCode()) {
               JumpRouter.jumpToTransfer(target, requestCode, id, autoStartCode);
            }

         });
         return true;
      } else {
         return false;
      }
   }

   /**
    * A null flag means the state is not known yet, so a refresh dialog is shown. The jump is
    * retried only if the flag is non-null afterwards, so a failed refresh does not open the dialog
    * again. False sends the user to open an account, and true dispatches to the destination.
    */
   private static void checkAccountState(final Object target, final FragmentActivity activity, final int requestCode, final int id, int autoStartCode) {
      Boolean securityFlag = AccountHelper.getSecurityFlag();
      if(securityFlag == null) {
         LogUtil.info("jumpToTransfer called, start refresh account state");
         RefreshAccountStateFragment.showDialog(activity.getSupportFragmentManager(), new RefreshAccountStateFragment.RefreshCallback() {
            public void onRefreshed() {
               if(AccountHelper.getSecurityFlag() != null) {
                  JumpRouter.jumpToTransfer(target, requestCode, id, autoStartCode);
               }

            }
         });
      } else if(!securityFlag.booleanValue()) {
         jumpToOpenAccount(target, requestCode, id, autoStartCode);
      } else {
         dispatchTransfer(activity, autoStartCode);
      }

   }

   /**
    * Starts the open-account page for a result, using autoStartCode as the request code. When the
    * page builder accepts the returned data, the open-account flag is set and the whole jump is
    * retried after 500 ms on the main looper, so every gate runs again.
    */
   private static void jumpToOpenAccount(final Object target, final int requestCode, final int id, int autoStartCode) {
      LogUtil.info("jumpToTransfer called, account not open, jump to open account");
      String openAccountUrl = CMBGoldApplication.get().getComponent().getOpenPageBuilder().getOpenAccountPage();
      ActivityResults.startForResult(target, CMBGoldApplication.get().getComponent().getPluginManager().startTalvivexActivityForResultForIntent(openAccountUrl), autoStartCode).subscribe(result -> {
         if(CMBGoldApplication.get().getComponent().getOpenPageBuilder().handleLoginResult(result.getData())) {
            CMBGoldApplication.get().getComponent().getCommonProvider().setIsOpenAccount(Boolean.valueOf(true));
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
               public void run() {
                  JumpRouter.jumpToTransfer(target, requestCode, id, autoStartCode);
               }
            }, 500L);
         }

      });
   }

   /**
    * id here is the autoStartCode from jumpToTransfer. The capability code opens a native screen,
    * and 7777 opens the transaction plugin with the fixed pair "XAU/CNY" and "MARGIN_GOL". Every
    * other code opens the URL that resolveJumpTarget returns.
    */
   private static void dispatchTransfer(FragmentActivity activity, int id) {
      if(id == ProfileFragment.myCapabilityTitle) {
         openMyCapability(activity);
      } else if(id == 7777) {
         PluginRouter.openTransaction(activity, "XAU/CNY", "MARGIN_GOL");
      } else {
         CMBGoldApplication.get().getComponent().getPluginManager().startTalvivexActivity(activity, resolveJumpTarget(id));
      }

   }

   /**
    * Each pair of a profile code and a home code maps to one page. Transfer deposit or buy gives
    * the transfer page, valid commissions or sell gives the order page, and hold position or
    * holdings gives the position page.
    */
   private static String resolveJumpTarget(int id) {
      if(id != ProfileFragment.transferDepositTitle && id != HomeFragment.REQUEST_BUY) {
         if(id != ProfileFragment.validCommissionsTitle && id != HomeFragment.REQUEST_SELL) {
            if(id != ProfileFragment.holdPositionTitle && id != HomeFragment.REQUEST_HOLDINGS) {
               // Asset detail gives the trade history page, direct jump the sim trading page and
               // quotes the contract manage page. Any code not matched so far returns "".
               return id == ProfileFragment.assetDetailTitle?CMBGoldApplication.get().getComponent().getOpenPageBuilder().getTradeHistoryPage():(id == HomeFragment.REQUEST_DIRECT_JUMP?CMBGoldApplication.get().getComponent().getOpenPageBuilder().getSimTradingPage():(id == HomeFragment.REQUEST_QUOTES?CMBGoldApplication.get().getComponent().getOpenPageBuilder().getContractManagePage():""));
            } else {
            	return CMBGoldApplication.get().getComponent().getOpenPageBuilder().getPositionPage();
            }
         } else {
        	 return CMBGoldApplication.get().getComponent().getOpenPageBuilder().getOrderPage();
         }
      } else {
    	  return CMBGoldApplication.get().getComponent().getOpenPageBuilder().getTransferPage();
      }
   }

   /**
    * Builds an explicit intent from the class name string. An exception from startActivity, such
    * as ActivityNotFoundException, is printed and swallowed, so nothing opens and the caller is
    * not told.
    */
   private static void openMyCapability(FragmentActivity activity) {
      String className = "com.meldenix.gold.ui.profile.MyCapabilityActivity";
      Intent intent = new Intent();
      ComponentName componentName = new ComponentName(activity, className);
      intent.setComponent(componentName);

      try {
         activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Without an account name, the login screen starts first and the money web view opens when it
    * returns, without checking its result. With a name, the web view opens at once.
    */
   public static void showMoneyTitleInfo(final Fragment fragment, final int requestCode) {
      if(!AccountHelper.hasAccountName()) {
         ActivityResults.startForResult(fragment, AccountHelper.createLoginIntent(fragment.getActivity()), requestCode).subscribe(result ->
                ActivityLauncher.openMoneyWebView(fragment.getContext(), CMBGoldApplication.get().getComponent().getLocalDataSource().getGodWealthShareApi(), fragment.getContext().getString(R.string.money_title), true));
      } else {
         ActivityLauncher.openMoneyWebView(fragment.getContext(), CMBGoldApplication.get().getComponent().getLocalDataSource().getGodWealthShareApi(), fragment.getContext().getString(R.string.money_title), true);
      }
   }

   /**
    * With an account name, hides the passed view (8 is View.GONE) and opens the coupons screen.
    * Otherwise login starts, and openCoupons runs again only if the user is logged in afterwards.
    */
   public static void openCoupons(final Fragment fragment, final int requestCode, final View view) {
      if(AccountHelper.hasAccountName()) {
         view.setVisibility(8);
         fragment.startActivity(new Intent(fragment.getActivity(), CouponsActivity.class));
      } else {
         ActivityResults.startForResult(fragment, AccountHelper.createLoginIntent(fragment.getActivity()), requestCode).subscribe(result -> {
            if(AccountHelper.isLoggedIn()) {
               JumpRouter.openCoupons(fragment, requestCode, view);
            }

         });
      }

   }
}
