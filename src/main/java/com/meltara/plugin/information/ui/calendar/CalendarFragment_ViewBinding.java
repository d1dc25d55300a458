/*
 * Binds CalendarFragment's pager, month title and back-to-today button to the views in the
 * fragment's root layout and routes clicks on that button to backToToday. CalendarFragment creates
 * it through ButterKnife.bind in onCreateView and calls unbind from onDestroyView, after which the
 * fields are null.
 */
package com.meltara.plugin.information.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltara.plugin.information.R;

public class CalendarFragment_ViewBinding<T extends CalendarFragment> implements Unbinder {
  protected T target;

  private View backToTodayView;

  @UiThread
  public CalendarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail with an exception naming the field when a view id is missing
    // from the layout or has the wrong type.
    target.calendarViewPager = Utils.findRequiredViewAsType(source, R.id.calendar_view_pager, "field 'calendarViewPager'", ViewPager.class);
    target.current_month = Utils.findRequiredViewAsType(source, R.id.calendar_pager_current_month, "field 'current_month'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_pager_back_to_today, "field 'back_to_today' and method 'backToToday'");
    target.back_to_today = Utils.castView(view, R.id.calendar_pager_back_to_today, "field 'back_to_today'", ImageView.class);
    backToTodayView = view;
    // The debouncing listener drops clicks that follow each other too quickly, so rapid taps do
    // not run backToToday several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToToday();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarViewPager = null;
    target.current_month = null;
    target.back_to_today = null;

    // Removing the listener drops its reference to the fragment along with the view reference.
    backToTodayView.setOnClickListener(null);
    backToTodayView = null;

    this.target = null;
  }
}
