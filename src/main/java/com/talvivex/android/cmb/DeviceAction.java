/*
 * Same device test as applib's DeviceCheck for the cmb module: a lazily built singleton holds the
 * set of names, and a match on either the manufacturer or the brand counts.
 */
package com.talvivex.android.cmb;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

class DeviceAction {
      /**
       * The string matches the extra that HomeActivity.onNewIntent checks.
       */
      public static final String EhRestartAction = "EhRestartAction";
      private Set<String> mEhDevices = new HashSet();

      boolean isEhDevices(){
          return mEhDevices.contains(Build.MANUFACTURER) || mEhDevices.contains(Build.BRAND);
      }
      static DeviceAction sharedInstance(){
          return DeviceActionInner.Instance;
      }
      private DeviceAction(){
          mEhDevices.add("Meizu");
      }
      private static class DeviceActionInner{
          static final DeviceAction Instance = new DeviceAction();
      }

}
