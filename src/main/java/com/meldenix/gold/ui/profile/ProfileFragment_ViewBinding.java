/*
 * Connects a ProfileFragment to its inflated layout. The constructor looks up three widget fields
 * and eleven clickable views by ID and sends each click to a fragment method. Lookups go through
 * findRequiredView, so a layout missing any of these IDs fails at bind time with an exception
 * naming the field or method. The private View fields keep the clickable views so that unbind can
 * detach their listeners, drop the fragment's widget references and clear target. A second unbind
 * throws.
 */
package com.meldenix.gold.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

/**
 * Generic over the fragment type, so a binding for a ProfileFragment subclass can extend this one
 * and reuse target.
 */
public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a repeated call.
   */
  protected T target;

  private View messageView;

  private View questionView;

  private View feedbackView;

  private View aboutView;

  private View settingView;

  private View loginView;

  private View capabilityView;

  private View holdPositionView;

  private View validOrderView;

  private View transferDepositView;

  private View accountView;

  /**
   * Must run on the UI thread with the fragment's root view. Every listener captures target, so
   * the views keep the fragment reachable until unbind.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view before its reference is stored in the matching field.
    View view;
    // Each description string appears in the exception message if the ID is absent or the view is
    // of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.profile_toolbar, "field 'toolbar'", Toolbar.class);
    // couponLayout and couponStatus use the same IDs that ProfileViewImpl_ViewBinding binds to its
    // own fields.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.profile_coupon_layout, "field 'couponLayout'", ConstraintLayout.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.iv_coupon_status, "field 'couponStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message, "method 'handleClickMessage'");
    messageView = view;
    // DebouncingOnClickListener ignores a repeat click that comes in quick succession, so a double
    // tap calls handleClickMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_question_layout, "method 'question'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.question(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_feedback_layout, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_about_layout, "method 'openAboutUs'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAboutUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting_layout, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting(v);
      }
    });
    // The login button ID is also bound as btnLogin by ProfileViewImpl_ViewBinding; here it only
    // receives a click listener.
    view = Utils.findRequiredView(source, R.id.profile_login_button, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_shortcuts_capability, "method 'openMyCapability'");
    capabilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMyCapability(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_shortcuts_hold_position, "method 'openHoldPosition'");
    holdPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openHoldPosition(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_shortcuts_valid_order, "method 'openValidCommissions'");
    validOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openValidCommissions(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_transfer_deposit, "method 'openTransferDeposit'");
    transferDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTransferDeposit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_account_button, "method 'openAccount'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAccount(v);
      }
    });
  }

  /**
   * Subclass bindings must call this. It throws IllegalStateException if the bindings were already
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.couponLayout = null;
    target.couponStatus = null;

    // Removing each listener breaks the link from the view back to target, so a view still held
    // elsewhere no longer keeps the fragment reachable.
    messageView.setOnClickListener(null);
    messageView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    capabilityView.setOnClickListener(null);
    capabilityView = null;
    holdPositionView.setOnClickListener(null);
    holdPositionView = null;
    validOrderView.setOnClickListener(null);
    validOrderView = null;
    transferDepositView.setOnClickListener(null);
    transferDepositView = null;
    accountView.setOnClickListener(null);
    accountView = null;

    // Cleared last, so a later unbind fails the check above.
    this.target = null;
  }
}
