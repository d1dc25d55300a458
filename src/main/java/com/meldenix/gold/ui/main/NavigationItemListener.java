/*
 * Forwards bottom-navigation selections to MainActivity after recording them with the analytics
 * auto-track helper.
 */
package com.meldenix.gold.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  private final MainActivity activity;

  NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public boolean onNavigationItemSelected(MenuItem item) {
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    // The activity's result decides whether the item is shown as selected, and
    // handleNavigationItem always returns true.
    return this.activity.handleNavigationItem(item);
  }
}
