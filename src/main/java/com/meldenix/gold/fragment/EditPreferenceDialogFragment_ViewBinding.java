/*
 * Binding helper for EditPreferenceDialogFragment's three EditText fields. The constructor looks
 * each field up by id in the source view and assigns it to the target, and unbind clears the
 * fields again. Lookups use findRequiredViewAsType, which fails when a view is missing or has
 * another type.
 */
package com.meldenix.gold.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class EditPreferenceDialogFragment_ViewBinding<T extends EditPreferenceDialogFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public EditPreferenceDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.prefEditText1 = Utils.findRequiredViewAsType(source, R.id.pref_edit_1,
        "field 'prefEditText1'", EditText.class);
    target.prefEditText2 = Utils.findRequiredViewAsType(source, R.id.pref_edit_2,
        "field 'prefEditText2'", EditText.class);
    target.prefEditText3 = Utils.findRequiredViewAsType(source, R.id.pref_edit_3,
        "field 'prefEditText3'", EditText.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.prefEditText1 = null;
    target.prefEditText2 = null;
    target.prefEditText3 = null;

    // Clearing target releases the fragment and marks the binding as cleared.
    this.target = null;
  }
}
