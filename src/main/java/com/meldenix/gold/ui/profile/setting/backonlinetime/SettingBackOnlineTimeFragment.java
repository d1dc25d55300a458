/*
 * Lets the user pick a back-online time of 5, 10, 15 or 30 minutes. Each option row is a
 * BackTimeOptionHolder, and its click goes to BackOnlineTimePresenter.saveBackTime. The saved
 * value returns through onBackTimeSelected, which checks the matching row and stores it in
 * AppPreferences. The initially checked row comes from the "back_time" argument. onResume asks the
 * presenter to close the page after a logout.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.profile.setting.SettingComponentImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class SettingBackOnlineTimeFragment extends Fragment implements BackOnlineTimeView {

  /**
   * Set through SettingBackOnlineTimeFragment_MembersInjector. onCreateView needs presenter, and
   * onBackTimeSelected needs preferences.
   */
  AppPreferences preferences;
  BackOnlineTimePresenter presenter;

  public static SettingBackOnlineTimeFragment newInstance() {
    return new SettingBackOnlineTimeFragment();
  }

  /** 获取设置页内的时间view及时间判断 new BackTimeOptionHolder(view.findViewById(R.id.*_minutes_layout), *) Map集合key为对应时间(min) */
  private Map<Integer, BackTimeOptionHolder> optionViews = new ArrayMap<>();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onCreateView, which attaches the presenter.
    SettingComponentImpl.builder()
        .appComponent(CMBGoldApplication.from(getContext()).getComponent())
        .build()
        .inject(this);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view =
        inflater.inflate(
            R.layout.fragment_profile_setting_back_online_time, container, false);

    // Keys equal each holder's minutes, so a time maps directly to its row.
    optionViews.put(5, new BackTimeOptionHolder(view.findViewById(R.id.five_minutes_layout), 5));
    optionViews.put(10, new BackTimeOptionHolder(view.findViewById(R.id.ten_minutes_layout), 10));
    optionViews.put(15, new BackTimeOptionHolder(view.findViewById(R.id.fifty_minutes_layout), 15));
    optionViews.put(30, new BackTimeOptionHolder(view.findViewById(R.id.thirty_minutes_layout), 30));

    // Attached here and detached in onDestroyView, so the presenter's lifetime matches the view's.
    presenter.attachView(this);
    applyInitialTime();

    return view;
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
    super.onResume();
    // Closes the page if the user has logged out since the last check.
    presenter.checkLogoutState();
  }

  private void applyInitialTime() {
    // With no arguments, no row is checked. A missing "back_time" key reads as 0, which matches no
    // option, so every icon is hidden.
    if (getArguments() != null) {
      highlightOption(getArguments().getInt("back_time"));
    }
  }

  @Override
  public void onDestroyView() {
    presenter.detachView();
    super.onDestroyView();
  }

  @Override
  public void onBackTimeSelected(int minutes) {
    highlightOption(minutes);
    // Only the value confirmed by the presenter is highlighted and persisted.
    preferences.setBackOnlineTime(minutes);
  }

  @Override
  public void closePage() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  private void highlightOption(int minutes) {
    // Example: minutes 15 shows the icon of the 15-minute row and hides the other three. Any value
    // outside 5, 10, 15 and 30 hides all four.
    for (BackTimeOptionHolder option : optionViews.values()) {
      if (option.minutes == minutes) {
        option.setOptionChecked(true);
      } else {
        option.setOptionChecked(false);
      }
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  class BackTimeOptionHolder {
    View container;
    View icon;
    int minutes;

    /**
     * Labels the row with R.string.minutes, finds its check icon and wires the click listener. The
     * container must hold time_txt and icon views.
     */
    private BackTimeOptionHolder(View container, int minutes) {
      this.container = container;
      this.minutes = minutes;

      TextView timeView = ((TextView) container.findViewById(R.id.time_txt));
      timeView.setText(getString(R.string.minutes, minutes));

      icon = container.findViewById(R.id.icon);

      container.setOnClickListener(new BackTimeOptionClickListener(this, minutes));
    }

    final void onOptionClick(int minutes, View l) {
      // The row is not checked yet; highlighting waits for onBackTimeSelected after the save
      // emits.
      presenter.saveBackTime(minutes);
    }

    public void setOptionChecked(boolean checked) {
      // GONE rather than INVISIBLE, so an unchecked row reserves no space for the icon.
      icon.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
  }
}
