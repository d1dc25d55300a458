/*
 * Connects a ProfileViewImpl to its layout by looking up eleven views by ID and storing them in
 * the view's fields. Only fields are bound, with no click listeners, so unbind just nulls those
 * fields and clears target. A missing ID or a view of the wrong class throws during construction,
 * and unbinding twice throws IllegalStateException.
 */
package com.meldenix.gold.ui.profile;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;
import com.meldenix.gold.view.RedTipView;

public final class ProfileViewImpl_ViewBinding implements Unbinder {
  private ProfileViewImpl target;

  @UiThread
  public ProfileViewImpl_ViewBinding(ProfileViewImpl target, View source) {
    this.target = target;

    target.loginAccountLayout = Utils.findRequiredViewAsType(source, R.id.profile_login_account_layout, "field 'loginAccountLayout'", ViewGroup.class);
    // Bound as a plain View, so a widget of any type with this ID is accepted.
    target.unknownAccountLayout = Utils.findRequiredView(source, R.id.profile_login_unknown_account_layout, "field 'unknownAccountLayout'");
    target.notLoginLayout = Utils.findRequiredViewAsType(source, R.id.profile_not_login_layout, "field 'notLoginLayout'", ViewGroup.class);
    target.loginNotAccountLayout = Utils.findRequiredViewAsType(source, R.id.profile_login_not_account_layout, "field 'loginNotAccountLayout'", ViewGroup.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'usernameView'", TextView.class);
    target.redTipView = Utils.findRequiredViewAsType(source, R.id.redtip, "field 'redTipView'", RedTipView.class);
    // ProfileFragment_ViewBinding also looks up the coupon IDs; each binding fills its own
    // target's fields.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.profile_coupon_layout, "field 'couponLayout'", ConstraintLayout.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.iv_coupon_status, "field 'couponStatus'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.profile_login_button, "field 'btnLogin'", Button.class);
    target.ivFeedbackRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_feedback_red_point, "field 'ivFeedbackRedPoint'", ImageView.class);
    target.profileMoneyLayout = Utils.findRequiredViewAsType(source, R.id.profile_money_layout, "field 'profileMoneyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfileViewImpl target = this.target;
    // A second unbind fails here because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginAccountLayout = null;
    target.unknownAccountLayout = null;
    target.notLoginLayout = null;
    target.loginNotAccountLayout = null;
    target.usernameView = null;
    target.redTipView = null;
    target.couponLayout = null;
    target.couponStatus = null;
    target.btnLogin = null;
    target.ivFeedbackRedPoint = null;
    target.profileMoneyLayout = null;

    this.target = null;
  }
}
