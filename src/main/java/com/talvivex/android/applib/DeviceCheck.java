/*
 * Reports whether the running device's manufacturer or brand is in a fixed name set, which is
 * filled once in the private constructor of a lazily built singleton and only read after that.
 */
package com.talvivex.android.applib;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

class DeviceCheck {
      private Set<String> ehDevices;
      boolean isEhDevices(){
          // Both values must match a set entry exactly, because HashSet comparison is
          // case-sensitive.
          return ehDevices.contains(Build.MANUFACTURER) || ehDevices.contains(Build.BRAND);
      }

      private DeviceCheck(){
          ehDevices = new HashSet<>();
          ehDevices.add("Meizu");
      }
      static DeviceCheck  sharedInstance(){
          return DeviceCheckHolder.instance;
      }

      private static class DeviceCheckHolder {
          static final DeviceCheck instance = new DeviceCheck();
      }
}
