/*
 * Shows a day-by-day calendar list chosen from a horizontal date pager, loading data through an
 * injected CalendarPresenter and rendering loading, empty and error states in an
 * ErrorContainerLayout. The first load runs only once the fragment is both resumed and visible to
 * the user, whichever of onResume or setUserVisibleHint sees that first, and the dataRequested
 * flag stops the other from repeating it until the view is destroyed. Reminder add and remove
 * results arrive as EventBus events and update the adapter's rows, while calendar permission
 * requests keep the pending item so it can be synced after the user answers.
 */
package com.meltara.plugin.information.ui.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model2.CalendarEvents;
import com.meltara.plugin.information.helper.CalendarHelper;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.ui.base.BaseFragment;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.common.util.PermissionHelper;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFragment extends BaseFragment implements CalendarViewHolder.Callback, CalendarMvpView {


    private Unbinder unbinder;
    /**
     * These three views live inside the list layout that is placed into errorContainer, so
     * onCreateView looks them up by hand instead of binding them with ButterKnife.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    View emptyLayout;
    private CalendarAdapter adapter;
    CalendarPresenter presenter;
    InformationPreferences preferences;

    @BindView(R.id.calendar_pager_back_to_today)
    ImageView back_to_today;

    @BindView(R.id.calendar_view_pager)
    ViewPager calendarViewPager;

    @BindView(R.id.calendar_pager_current_month)
    TextView current_month;
    private CalendarPagerAdapter pagerAdapter;
    /**
     * Item waiting for the result of the calendar permission request; onRequestPermissionsResult
     * syncs it when permission is granted.
     */
    private CalendarItem pendingCalendarEvent;
    private ErrorContainerLayout errorContainer;
    /**
     * Set when the first load starts and cleared in onDestroyView, so a recreated view loads
     * again.
     */
    private boolean dataRequested = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView, because onCreateView calls
        // presenter.attachView right away.
        DaggerCalendarComponent.builder().appComponent(InformationApplication.from(getContext()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pagerAdapter is null until setupPager has run, so this refresh only applies once the
        // pager exists.
        if (pagerAdapter!=null) {
            pagerAdapter.refresh();
        }
        if (getUserVisibleHint() && !dataRequested) {
            dataRequested = true;
            setupPager();
            refreshLayout.setRefreshing(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer layout holds the error container and the pager header, while the list is
        // inflated on its own and handed to errorContainer as the content it shows or swaps out
        // for loading, empty and error views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_calendar, container, false);
        View calendarView = View.inflate(getContext(), R.layout.fragment_calendar_list, null);

        errorContainer = view.findViewById(R.id.error_container_layout);
        errorContainer.setContentView(calendarView);

        // The view is attached before any refresh or retry listener can trigger a load that
        // reports back to it.
        presenter.attachView(this);
        unbinder = ButterKnife.bind(this, view);

        recyclerView = calendarView.findViewById(R.id.calendar_news_recycle_view);
        refreshLayout = calendarView.findViewById(R.id.calendar_news_swipe_container);
        emptyLayout = calendarView.findViewById(R.id.empty_layout);
        refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        // Pull-to-refresh and retry pass true to loadCalendar, whereas a date picked in the pager
        // passes false.
        refreshLayout.setOnRefreshListener(() -> presenter.loadCalendar(getContext(), true));

        errorContainer.setRefreshOnClickListener(this::onRetryClick);
        // Registered here and unregistered in onDestroyView, so reminder events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    final void onRetryClick(View v) {
        presenter.loadCalendar(getContext(), true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view is created, and the isResumed check
        // ensures refreshLayout has already been set by onCreateView.
        if (isResumed() && isVisibleToUser && !dataRequested) {
            dataRequested = true;
            setupPager();
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        // Cleared before super.onDestroyView so that the next onResume or visibility change on a
        // new view triggers setupPager again.
        dataRequested = false;
        super.onDestroyView();
        // Runs after super so the ButterKnife fields are nulled only once the framework has
        // finished tearing the view down.
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCalendarPermission(CalendarEvents.CalendarAddRequest calendarAddRequest) {
        pendingCalendarEvent = calendarAddRequest.getCalendarItem();
        // Request code 0 is not checked in onRequestPermissionsResult, which treats any result as
        // the answer to this request.
        requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ShowToast")
    public void onCreateCalendarThread(CalendarEvents.CalendarAddSuccess calendarAddSuccess) {
        Toast.makeText(getContext(), R.string.already_add_event,
                Toast.LENGTH_SHORT).show();
        int itemId = calendarAddSuccess.getItemId();
        int remainderId = calendarAddSuccess.getReminderId();
        LogUtil.info("onCreateCalendarThread called, 日历创建成功 " + itemId);
        // The "create" tag tells the adapter to attach reminderId to the row with itemId; the
        // removal handler below passes "remove".
        adapter.updateReminder(itemId, remainderId, "create");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ShowToast")
    public void onCreateCalendarFailureThread(CalendarEvents.CalendarAddFailed calendarAddFailed) {
        Toast.makeText(getContext(), R.string.add_event_failure,
                Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ShowToast")
    public void onRemoveCalendarThread(CalendarEvents.CalendarRemoved calendarRemoved) {
            Toast.makeText(getContext(), R.string.already_delete_event,
                    Toast.LENGTH_SHORT).show();
            int calendarId = calendarRemoved.getItemId();
            int remainderId = calendarRemoved.getReminderId();
        LogUtil.info("onRemoveCalendarThread, 取消提醒成功 " + calendarId);
        adapter.updateReminder(calendarId, remainderId, "remove");
    }


    @Override
    public void showCalendar(List<CalendarItem> list, Date latestDay) {
        refreshLayout.setRefreshing(false);
        // The list is made INVISIBLE rather than GONE, so it keeps its space while the empty
        // layout shows.
        if (CollectionUtils.isNullOrEmpty(list)) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A new layout manager and adapter are built on every non-empty result, replacing the
            // rows and the callback target.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(manager);
            adapter = new CalendarAdapter(list);
            adapter.setCallback(this);
            recyclerView.setAdapter(adapter);

            // The intro is offered only when the latest day in the data lies after the current
            // moment.
            if (latestDay.after(new Date())) {
                showIntroIfNeeded(latestDay, manager);
            }
        }
    }

    /**
     * Posts the work to the main thread's queue so the RecyclerView has laid out its rows before
     * findReminderView looks them up. The flag is checked again inside the runnable because the
     * fragment may have been detached or hidden, or the intro shown, in the meantime, and it is
     * marked as shown only when a target view was found, so a missing row lets a later load try
     * again.
     */
    private void showIntroIfNeeded(Date latestDay, LinearLayoutManager manager) {
        if (!preferences.isCalendarIntroShown()) {
            new Handler().post(() -> {
                if (!preferences.isCalendarIntroShown() && isAdded() && !isHidden()) {
                    View view = findReminderView(manager);
                    if (view != null) {
                        new CalendarIntroView(getContext()).setTargetView(view);
                        preferences.setCalendarIntroShown();
                    }
                }
            });
        }
    }

    @Nullable
    private View findReminderView(LinearLayoutManager manager) {
        View view = null;
        if (adapter.getItemCount() == 1) {
            view = manager.findViewByPosition(0);
        } else if (adapter.getItemCount() > 1) {
            view = manager.findViewByPosition(1);
        }

        return view != null ? view.findViewById(R.id.calendar_reminder) : null;
    }

    /**
     * Builds a fresh pager adapter over the dates from buildPageDates and opens it at index 2.
     * Each date picked stores the selection in the presenter, reloads with false, updates the
     * month title and shows or hides the back-to-today button. The negative page margin is one
     * eighth of the screen width, so on a 1080 px screen pages overlap by 135 px and the
     * neighbouring pages stay partly visible.
     */
    private void setupPager() {
        CalendarPagerAdapter.OnDateSelectedListener listener = date -> {
            presenter.setSelectedDate(date);
            presenter.loadCalendar(getContext(),false);
            current_month.setText(formatMonthTitle(date));
            updateBackToTodayVisibility(date);
        };
        pagerAdapter = new CalendarPagerAdapter(buildPageDates(), getContext(), listener);
        calendarViewPager.setAdapter(pagerAdapter);
        calendarViewPager.setOffscreenPageLimit(3);
        calendarViewPager.setCurrentItem(2);
        calendarViewPager.setPageMargin(-(DisplayUtil.getScreenWidth() / 8));

    }

    /**
     * Collects every day from startOfWeek up to but excluding endOfWeek, which is 35 days: two
     * weeks before the current week, the current week and two weeks after it.
     */
    private ArrayList<Date> buildPageDates() {
        ArrayList<Date> dates = new ArrayList<>();
        for (org.joda.time.LocalDate begin = startOfWeek(); begin.isBefore(endOfWeek()); begin = begin.plusDays(1)) {
            dates.add(begin.toDate());
        }
        return dates;
    }

    /**
     * Moves today to the day of week with the lowest Calendar value within the current week, then
     * steps back two weeks; the Joda LocalDate drops the time of day.
     */
    private org.joda.time.LocalDate startOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK));
        org.joda.time.LocalDate dateTime = new org.joda.time.LocalDate(calendar.getTime());
        return dateTime.minusWeeks(2);
    }

    private org.joda.time.LocalDate endOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
        org.joda.time.LocalDate dateTime = new org.joda.time.LocalDate(calendar.getTime());
        // Adding one day makes the end bound exclusive, so the loop in buildPageDates still
        // includes the last day of the second week after the current one.
        return dateTime.plusWeeks(2).plusDays(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Syncs the pending item as soon as grantResults contains one granted entry, so the answer
        // counts as a grant even if only one of the two calendar permissions was given.
        if (CollectionUtils.contains(grantResults, PackageManager.PERMISSION_GRANTED)) {
            CalendarHelper.syncEvent(getContext(), pendingCalendarEvent);
        } else {
            Toast.makeText(getContext(), R.string.request_permissions_failure, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showLoading() {
        errorContainer.showLoading();
    }

    @Override
    public void showContent() {
        errorContainer.showContent();
    }

    @Override
    public void showEmpty() {
        errorContainer.showEmpty();
    }

    @Override
    public void showError(int errorStatusCode) {
        // Errors are not shown while the fragment is hidden, so the current view stays in place.
        if (!isHidden()) {
            errorContainer.showError(errorStatusCode);
        }
    }

    /**
     * Rebuilding the pager resets it to its starting page, and the refresh listener and colour are
     * set again before the spinner starts. The title is then read back from the presenter's
     * selected date, and the error container's retry handler is switched to onRefreshClick.
     */
    @OnClick(R.id.calendar_pager_back_to_today)
    void backToToday() {
        setupPager();
        refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        refreshLayout.setOnRefreshListener(() -> presenter.loadCalendar(getContext(), true));
        refreshLayout.setRefreshing(true);
        current_month.setText(formatMonthTitle(presenter.getSelectedDate()));
        errorContainer.setRefreshOnClickListener(this::onRefreshClick);
    }

    final void onRefreshClick(View v) {
        presenter.loadCalendar(getContext(), true);
    }

    /**
     * Formats the date as yyyy-MM-dd and keeps characters 0 to 3 as the year and 5 to 6 as the
     * month, so the month keeps its leading zero in the title.
     */
    String formatMonthTitle(Date date) {
        String dateStr = DateUtil.formatDate(date, "yyyy-MM-dd");
        return dateStr.substring(0, 4) + "年" + dateStr.substring(5, 7) + "月";
    }

    /**
     * INVISIBLE keeps the button's space in the header, so the title does not shift when today is
     * selected.
     */
    private void updateBackToTodayVisibility(Date selectedDate) {
        if (DateUtils.isToday(selectedDate.getTime())) {
            back_to_today.setVisibility(View.INVISIBLE);
        } else {
            back_to_today.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean requestCalendarPermission() {
        // Returns whatever the shared PermissionHelper reports for the host activity's calendar
        // permissions.
        return PermissionHelper.INSTANCE.requestCalendarPermissions(getActivity());
    }
}
