/*
 * Base activity that sets the content layout, asks for the permissions a subclass lists, and sends
 * every finished check to one permissionCheckDone hook. onCreate checks under request code 11. A
 * code-11 result goes to forceShowRationaleDialog with a Runnable that checks again under code 12.
 * A code-12 result, or the checker's all-granted callback, calls permissionCheckDone. After a
 * pause, onStart checks again under code 12. Asset, resource and theme lookups go to the shared
 * WebApp when one exists and reports dynamic loading.
 */
package com.talvivex.android.libtc.slide.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.permission.PermissionCallback;
import com.talvivex.android.libtc.permission.PermissionChecker;

public abstract class PermissionActivity extends AppCompatActivity implements PermissionCallback {

  /**
   * Created in onCreate and set to null in onDestroy, so the result and onStart paths test it for
   * null before use.
   */
  protected PermissionChecker mPermission;
  private String[] requestedPermissions;
  private String[] rationaleTexts;
  /**
   * Set only by onPause and cleared only in onCreate, so onStart can tell a return to the activity
   * from its first start.
   */
  private boolean paused = false;

  @Override
  public AssetManager getAssets() {
    // Uses the activity's own assets when there is no shared WebApp or it does not report dynamic
    // loading, and WebApp's otherwise; getResources and getTheme make the same three-way choice.
    return WebApp.sharedInstance() == null
        ? super.getAssets()
        : WebApp.sharedInstance().isDyLoad()
            ? WebApp.sharedInstance().getAssets()
            : super.getAssets();
  }

  protected abstract int getContentRes();

  @Override
  public Resources getResources() {
    return WebApp.sharedInstance() == null
        ? super.getResources()
        : WebApp.sharedInstance().isDyLoad()
            ? WebApp.sharedInstance().getResources()
            : super.getResources();
  }

  @Override
  public Resources.Theme getTheme() {
    return WebApp.sharedInstance() == null
        ? super.getTheme()
        : WebApp.sharedInstance().isDyLoad()
            ? WebApp.sharedInstance().getTheme()
            : super.getTheme();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentRes());
    mPermission = new PermissionChecker(this);
    mPermission.setPermissionCheckResult(this);

    paused = false;
    // Both arrays are read once here; permissionNeedRationaleText pairs them by index.
    requestedPermissions = permissions();
    rationaleTexts = permissionRationaleText();

    // A null or empty list skips the check; onStart applies the same test.
    if (requestedPermissions != null && requestedPermissions.length > 0) {
      mPermission.check(requestedPermissions, 11);
    }
  }

  @Override
  protected void onDestroy() {
    mPermission = null;
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissionNames,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
    // The first round (11) goes through the rationale dialog, and its Runnable checks again under
    // 12. The result of that second round lands in the branch below, which ends the flow without
    // another dialog.
    if (requestCode == 11 && mPermission != null) {
      mPermission.forceShowRationaleDialog(requestCode, permissionNames, 0, new Runnable() {
        @Override
        public void run() {
          mPermission.check(permissionNames, 12);
        }
      });
    } else if (requestCode == 12) {
      permissionCheckDone();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The first onStart after onCreate does not repeat the check that onCreate started. A return
    // after onPause checks again under 12, so its result goes straight to permissionCheckDone.
    if (paused
        && requestedPermissions != null
        && requestedPermissions.length > 0
        && mPermission != null) {
      mPermission.check(requestedPermissions, 12);
    }
  }

  @Override
  public void permissionAllGrant() {
    permissionCheckDone();
  }

  /**
   * Empty hook, reached from a code-12 result or from permissionAllGrant.
   */
  protected void permissionCheckDone() {
  }

  @Override
  public String permissionNeedRationaleText(int requestCode, String permissionName) {
    String text = null;
    // Code 11 always gets null. Other codes get the text at the matching index only when both
    // arrays have the same length. Example: permissions {CAMERA, LOCATION} with texts {"a", "b"}
    // gives "b" for LOCATION under code 12. If the lengths differ, the result is null.
    if (requestCode != 11
        && rationaleTexts != null
        && rationaleTexts.length == requestedPermissions.length) {
      for (int i = 0, j = requestedPermissions.length; i < j; i++) {
        String permission = requestedPermissions[i];
        if (!TextUtils.isEmpty(permission) && permission.equals(permissionName)) {
          text = rationaleTexts[i];
          break;
        }
      }
    }
    return text;
  }

  protected String[] permissionRationaleText() {
    return null;
  }

  /**
   * The default null means onCreate and onStart request nothing.
   */
  protected String[] permissions() {
    return null;
  }
}
