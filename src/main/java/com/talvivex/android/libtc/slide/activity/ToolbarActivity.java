/*
 * Adds a toolbar on top of PermissionActivity. After the parent sets the layout and starts its
 * permission check, onCreate finds the er_toolbar view and installs it as the support action bar
 * with an up arrow. It can then swap that arrow for a logo icon from getLeftMenuIconRes. Back
 * presses and the home item finish through Navigator with a translation-out animation. Titles go
 * to the toolbar when one was found.
 */
package com.talvivex.android.libtc.slide.activity;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.Navigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ToolbarActivity extends PermissionActivity {

  protected ActionBar actionBar;

  private Toolbar toolbar;

  /**
   * Hides the up arrow and shows the drawable as both logo and icon; onCreate calls it only for a
   * nonzero resource.
   */
  private void applyLeftMenuIcon(int drawableRes) {
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayUseLogoEnabled(true);
      actionBar.setLogo(drawableRes);
      actionBar.setIcon(drawableRes);
    }
  }

  /**
   * Runs after the layout is set and before the toolbar lookup.
   */
  protected void beforeSetupToolbar() {
  }

  /**
   * 0 means no custom icon. A nonzero value also stops onOptionsItemSelected from treating the
   * home item as back.
   */
  @DrawableRes
  protected int getLeftMenuIconRes() {
    return 0;
  }

  @Override
  public void onBackPressed() {
    Navigator.finishWithTranslationOutAnim(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    beforeSetupToolbar();

    // The layout from getContentRes must contain er_toolbar. Without it, getSupportActionBar
    // returns whatever action bar the theme supplies, or null.
    toolbar = (Toolbar) this.findViewById(R.id.er_toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    int leftMenuIcon = getLeftMenuIconRes();
    if (leftMenuIcon != 0) {
      applyLeftMenuIcon(leftMenuIcon);
    }
  }

  @Override
  @SensorsDataInstrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    // The home item acts as back only when no custom icon replaced the arrow; the superclass
    // result is returned in every case.
    if (item.getItemId() == android.R.id.home && getLeftMenuIconRes() == 0) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setTitle(int titleId) {
    if (toolbar != null) {
      toolbar.setTitle(titleId);
    } else {
      super.setTitle(titleId);
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    if (toolbar != null) {
      toolbar.setTitle(title);
    } else {
      super.setTitle(title);
    }
  }
}
