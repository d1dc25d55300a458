/*
 * Butter Knife binding for AnalysesDetailActivity: fills toolbar, lineChart and
 * descriptionContainer from the layout and routes trade_btn clicks to onClickTradeBtn; unbind
 * nulls those fields and removes the listener.
 */
package com.meldenix.gold.ui.analyses;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;
import com.meldenix.gold.view.DescriptionLineChart;

public class AnalysesDetailActivity_ViewBinding<T extends AnalysesDetailActivity> implements Unbinder {
  protected T target;

  private View tradeBtnView;

  @UiThread
  public AnalysesDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'toolbar'", Toolbar.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.cmb_line_chart, "field 'lineChart'", DescriptionLineChart.class);
    target.descriptionContainer = Utils.findRequiredViewAsType(source, R.id.descriptions_container, "field 'descriptionContainer'", LinearLayout.class);
    // trade_btn is not stored on the activity; it is looked up only to attach the click handler
    // and kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.trade_btn, "method 'onClickTradeBtn'");
    tradeBtnView = view;
    // Wrapped in DebouncingOnClickListener, which drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTradeBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.lineChart = null;
    target.descriptionContainer = null;

    tradeBtnView.setOnClickListener(null);
    tradeBtnView = null;

    this.target = null;
  }
}
