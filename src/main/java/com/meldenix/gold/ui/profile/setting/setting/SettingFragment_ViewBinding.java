/*
 * Binds the settings fragment's layout to its fields and click handlers when constructed, and
 * undoes that in unbind. The constructor looks up each required view under the given source view
 * and stores it on the target. For each clickable view it also keeps a private reference and
 * attaches a debouncing listener that forwards the click to a method on the target. unbind clears
 * the target's fields, detaches each listener it attached and drops the target, so a binding can
 * be released only once.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The private View fields below exist only so unbind can remove the click listeners; several of
   * them, such as the finger and pattern-lock containers, have no matching field on the target.
   */
  private View backOnlineTimeLayoutView;

  private View nickNameView;

  private View logoutView;

  private View fingerSwitchView;

  private View patternLockSwitchView;

  private View hiddenPatternLockSwitchView;

  private View aboutView;

  private View cleanCacheView;

  /**
   * Must run on the UI thread. If any id here is missing from source or has the wrong view type,
   * the Utils lookup throws, so the layout must contain every view named in this constructor.
   */
  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_information_push, "field 'pushSwitch'", SwitchCompat.class);
    target.reminderSwitch = Utils.findRequiredViewAsType(source, R.id.switch_transaction_reminder, "field 'reminderSwitch'", SwitchCompat.class);
    target.backOnlineTime = Utils.findRequiredViewAsType(source, R.id.back_online_time, "field 'backOnlineTime'", TextView.class);
    target.tradReminderLayout = Utils.findRequiredView(source, R.id.trade_reminder_layout, "field 'tradReminderLayout'");
    // One lookup serves both the field and the click binding; the description string names both,
    // so an error for a missing view reports which field and method needed it.
    view = Utils.findRequiredView(source, R.id.setting_back_online_time_layout, "field 'settingBackOnlineTimeLayout' and method 'onBackOnlineTime'");
    target.settingBackOnlineTimeLayout = view;
    backOnlineTimeLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the frame after an accepted one, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackOnlineTime(p0);
      }
    });
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.fingerLayout = Utils.findRequiredViewAsType(source, R.id.setting_finger_layout, "field 'fingerLayout'", ConstraintLayout.class);
    target.fingerSwitch = Utils.findRequiredViewAsType(source, R.id.switch_finger, "field 'fingerSwitch'", SwitchCompat.class);
    target.patternLockLayout = Utils.findRequiredViewAsType(source, R.id.setting_patternLock_layout, "field 'patternLockLayout'", ConstraintLayout.class);
    target.patternLockSwitch = Utils.findRequiredViewAsType(source, R.id.switch_patternLock, "field 'patternLockSwitch'", SwitchCompat.class);
    target.hiddenPatternLockLayout = Utils.findRequiredViewAsType(source, R.id.setting_hidden_patternLock_layout, "field 'hiddenPatternLockLayout'", ConstraintLayout.class);
    target.hiddenPatternLockSwitch = Utils.findRequiredViewAsType(source, R.id.switch_hidden_patternLock, "field 'hiddenPatternLockSwitch'", SwitchCompat.class);
    target.llAccountInfo = Utils.findRequiredViewAsType(source, R.id.ll_account_info, "field 'llAccountInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'onNicknameClick'");
    // castView checks the view already found against TextView rather than searching source a
    // second time.
    target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameClick(p0);
      }
    });
    target.ivAuthor = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'ivAuthor'", AppCompatImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onLogout'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    // The click listener goes on the fl_switch_finger container rather than on fingerSwitch, which
    // gets no listener here; the two pattern-lock switches below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.fl_switch_finger, "method 'onFingerSwitchChanged'");
    fingerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFingerSwitchChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_switch_patternLock, "method 'onGestureSwitchChanged'");
    patternLockSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGestureSwitchChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_switch_hidden_patternLock, "method 'onHiddenGestureSwitchChanged'");
    hiddenPatternLockSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHiddenGestureSwitchChanged(p0);
      }
    });
    // The listener calls onGotoAcout on the target directly, so renaming that method without
    // changing this call breaks compilation.
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onGotoAcout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoAcout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean_cache, "method 'cleanCache'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException when called after a completed unbind, because target is null by
   * then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields stops the fragment from holding on to the old view hierarchy after
    // unbind.
    target.pushSwitch = null;
    target.reminderSwitch = null;
    target.backOnlineTime = null;
    target.tradReminderLayout = null;
    target.settingBackOnlineTimeLayout = null;
    target.cacheSize = null;
    target.fingerLayout = null;
    target.fingerSwitch = null;
    target.patternLockLayout = null;
    target.patternLockSwitch = null;
    target.hiddenPatternLockLayout = null;
    target.hiddenPatternLockSwitch = null;
    target.llAccountInfo = null;
    target.tvNickName = null;
    target.ivAuthor = null;
    target.tvAuthor = null;
    target.tvPhone = null;
    target.tvLogout = null;
    target.llLogin = null;

    // Each anonymous listener captured target, so any listener left attached would keep the
    // fragment reachable from its views.
    backOnlineTimeLayoutView.setOnClickListener(null);
    backOnlineTimeLayoutView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    fingerSwitchView.setOnClickListener(null);
    fingerSwitchView = null;
    patternLockSwitchView.setOnClickListener(null);
    patternLockSwitchView = null;
    hiddenPatternLockSwitchView.setOnClickListener(null);
    hiddenPatternLockSwitchView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;

    // Cleared last; this is the value the null check at the top of unbind reads.
    this.target = null;
  }
}
