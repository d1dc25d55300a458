/*
 * Binds the activity's toolbar field by looking up the toolbar view in the given source view, and
 * clears that field again on unbind.
 */
package com.meldenix.gold.ui.developer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class DeveloperOptionActivity_ViewBinding<T extends DeveloperOptionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeveloperOptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This fails if source holds no view with this id of the Toolbar type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
