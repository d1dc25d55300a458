/*
 * Connects MainActivity's four view fields to views found in a layout, and clears those fields
 * again on unbind.
 */
package com.meldenix.gold.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;
import com.meldenix.gold.common.view.DragRelativeLayout;
import com.meldenix.gold.view.CMBBottomNavigationView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required: a missing id or a view of the wrong type fails here with an error
    // naming the field.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", CMBBottomNavigationView.class);
    target.redPacket = Utils.findRequiredViewAsType(source, R.id.redPacket, "field 'redPacket'", DragRelativeLayout.class);
    target.ivProfileTab = Utils.findRequiredViewAsType(source, R.id.iv_profile_tab, "field 'ivProfileTab'", ImageView.class);
    target.llProfileTab = Utils.findRequiredViewAsType(source, R.id.ll_profile_tab, "field 'llProfileTab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigation = null;
    target.redPacket = null;
    target.ivProfileTab = null;
    target.llProfileTab = null;

    this.target = null;
  }
}
