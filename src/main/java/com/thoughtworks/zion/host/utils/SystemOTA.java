/*
 * Detects a system update by comparing the build fingerprint saved in private shared preferences
 * with the current Build.FINGERPRINT. isUpgraded only reads and never writes, so callers call
 * resetSystemFingerprint to record the current fingerprint; until that happens the stored value is
 * empty and isUpgraded reports false.
 */
package com.thoughtworks.zion.host.utils;

import android.content.Context;
import android.os.Build;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

public class SystemOTA {

  private static final String SYSTEM_SP_FILE_NAME = "ZeldaSystemInfo";
  private static final String KEY_FINGERPRINT = "version_sdk_int";

  private Context mContext;

  public SystemOTA(Context context) {
    mContext = context;
  }

  public boolean isUpgraded() {

    boolean isUpgraded = false;
    String lastFingerprint = mContext.getSharedPreferences(SYSTEM_SP_FILE_NAME, Context.MODE_PRIVATE).getString(KEY_FINGERPRINT, "");
    String currentFingerprint = Build.FINGERPRINT;

    // An empty stored value, as on first run before any reset, counts as not upgraded rather than
    // as an update.
    if (StringUtils.isNullOrNil(lastFingerprint) || StringUtils.isNullOrNil(currentFingerprint)) {
      Timber.d("fingerprint empty, lastFingerprint=%s, currentFingerprint=%s", lastFingerprint, currentFingerprint);
    } else if (lastFingerprint.equals(currentFingerprint)) {
      Timber.d("same fingerprint, lastFingerprint=%s", lastFingerprint);
    } else {
      Timber.d("system OTA, lastFingerprint=%s, currentFingerprint=%s", lastFingerprint, currentFingerprint);
      isUpgraded = true;
    }
    return isUpgraded;
  }

  /**
   * Writes through the passed context, not mContext; apply() saves asynchronously, so an immediate
   * isUpgraded call can still see the old value.
   */
  public void resetSystemFingerprint(final Context context) {
    context.getSharedPreferences(SYSTEM_SP_FILE_NAME, Context.MODE_PRIVATE).edit()
      .putString(KEY_FINGERPRINT, Build.FINGERPRINT)
      .apply();
  }
}
