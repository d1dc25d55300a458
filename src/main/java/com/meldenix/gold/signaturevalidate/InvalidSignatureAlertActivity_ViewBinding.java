/*
 * Butter Knife binding for InvalidSignatureAlertActivity: the constructor fills alertMessage and
 * confirm from the source view and routes confirm clicks to onConfirm; unbind nulls those fields
 * and the click listener.
 */
package com.meldenix.gold.signaturevalidate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class InvalidSignatureAlertActivity_ViewBinding<T extends InvalidSignatureAlertActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public InvalidSignatureAlertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alert_message, "field 'alertMessage'", TextView.class);
    // findRequiredView fails when the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alertMessage = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
