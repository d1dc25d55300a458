/*
 * Binds CalendarDetailActivity's fields to views found in a source view, in the constructor, and
 * undoes this in unbind. The fields are assigned directly, so they must be reachable from this
 * package. The only click wiring is on history_table_data_des, forwarded to
 * handlerClickHistoryTableDataDes. That view is kept in a field so unbind can detach the listener.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.view.CalendarDetailLineChart;
import com.meldenix.gold.common.view.GifLoading;
import com.meldenix.gold.common.view.SectionHeader;

/**
 * ButterKnife binding for the views of activity_calendar_detail and the click on the history
 * table's data description. unbind() clears them all and the click listener.
 */
public class CalendarDetailActivity_ViewBinding<T extends CalendarDetailActivity> implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener, since the target has no field for this view.
   */
  private View historyTableDataDesView;

  /**
   * Looks up views immediately, so the binding must be created on the main thread after the layout
   * is set.
   */
  @UiThread
  public CalendarDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds the clicked view, which is found without a type check because only setOnClickListener
    // is needed on it.
    View view;
    // The findRequired calls throw when the id is missing or the view has another type. The error
    // names the field.
    target.calendarTitle = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'calendarTitle'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvAgency = Utils.findRequiredViewAsType(source, R.id.tv_agency, "field 'tvAgency'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvMoreInformation = Utils.findRequiredViewAsType(source, R.id.tvMoreInformation, "field 'tvMoreInformation'", TextView.class);
    target.calendarRating = Utils.findRequiredViewAsType(source, R.id.calendar_rating, "field 'calendarRating'", RatingBar.class);
    // LockableScrollView is resolved from this package, as it is not imported.
    target.calendarDetailLayout = Utils.findRequiredViewAsType(source, R.id.calendar_detail_layout, "field 'calendarDetailLayout'", LockableScrollView.class);
    target.calendarPreValue = Utils.findRequiredViewAsType(source, R.id.calendar_pre_value, "field 'calendarPreValue'", TextView.class);
    target.calendarPredictValue = Utils.findRequiredViewAsType(source, R.id.calendar_predict_value, "field 'calendarPredictValue'", TextView.class);
    target.calendarActualValue = Utils.findRequiredViewAsType(source, R.id.calendar_actual_value, "field 'calendarActualValue'", TextView.class);
    target.calendarPublicPeriod = Utils.findRequiredViewAsType(source, R.id.calendar_public_period, "field 'calendarPublicPeriod'", TextView.class);
    target.calendarNextPublicTime = Utils.findRequiredViewAsType(source, R.id.calendar_next_public_time, "field 'calendarNextPublicTime'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", GifLoading.class);
    target.rlReason = Utils.findRequiredViewAsType(source, R.id.rl_reason, "field 'rlReason'", RelativeLayout.class);
    target.rlExplain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rlExplain'", RelativeLayout.class);
    target.historyTableContainer = Utils.findRequiredViewAsType(source, R.id.history_table_container, "field 'historyTableContainer'", ViewGroup.class);
    // CalendarDetailHistoryTableView also comes from this package.
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", CalendarDetailHistoryTableView.class);
    target.chartUnitTitle = Utils.findRequiredViewAsType(source, R.id.chart_unit_title, "field 'chartUnitTitle'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", CalendarDetailLineChart.class);
    target.calendarNationalFlag = Utils.findRequiredViewAsType(source, R.id.calendar_national_flag, "field 'calendarNationalFlag'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.llMoreInformation = Utils.findRequiredViewAsType(source, R.id.ll_more_information, "field 'llMoreInformation'", LinearLayout.class);
    target.historyLinkContainer = Utils.findRequiredViewAsType(source, R.id.history_link_container, "field 'historyLinkContainer'", ViewGroup.class);
    target.historyLinkHeader = Utils.findRequiredViewAsType(source, R.id.history_link_header, "field 'historyLinkHeader'", SectionHeader.class);
    target.calendarPublicTime = Utils.findRequiredViewAsType(source, R.id.calendar_public_time, "field 'calendarPublicTime'", TextView.class);
    target.calendarCountry = Utils.findRequiredViewAsType(source, R.id.calendar_country, "field 'calendarCountry'", TextView.class);
    target.historyNoPublic = Utils.findRequiredViewAsType(source, R.id.history_no_public, "field 'historyNoPublic'", ViewGroup.class);
    target.historyNoContent = Utils.findRequiredViewAsType(source, R.id.history_no_content, "field 'historyNoContent'", ViewGroup.class);
    target.historyLinkList = Utils.findRequiredViewAsType(source, R.id.history_link_list, "field 'historyLinkList'", ViewGroup.class);
    // The description names the method, so a missing view is reported against the click handler
    // that needs it.
    view = Utils.findRequiredView(source, R.id.history_table_data_des, "method 'handlerClickHistoryTableDataDes'");
    historyTableDataDesView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlerClickHistoryTableDataDes(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the check and the clearing use one reference.
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views while the activity lives on, and any later use of
    // them throws NullPointerException.
    target.calendarTitle = null;
    target.tvExplain = null;
    target.tvAgency = null;
    target.tvReason = null;
    target.tvMoreInformation = null;
    target.calendarRating = null;
    target.calendarDetailLayout = null;
    target.calendarPreValue = null;
    target.calendarPredictValue = null;
    target.calendarActualValue = null;
    target.calendarPublicPeriod = null;
    target.calendarNextPublicTime = null;
    target.spinner = null;
    target.rlReason = null;
    target.rlExplain = null;
    target.historyTableContainer = null;
    target.tableView = null;
    target.chartUnitTitle = null;
    target.lineChart = null;
    target.calendarNationalFlag = null;
    target.ivArrow = null;
    target.llMoreInformation = null;
    target.historyLinkContainer = null;
    target.historyLinkHeader = null;
    target.calendarPublicTime = null;
    target.calendarCountry = null;
    target.historyNoPublic = null;
    target.historyNoContent = null;
    target.historyLinkList = null;

    // Detaching the listener drops the view's reference to the anonymous class, and through it to
    // the target.
    historyTableDataDesView.setOnClickListener(null);
    historyTableDataDesView = null;

    // Cleared last, after all the fields, so a second call throws instead of repeating the work.
    this.target = null;
  }
}
