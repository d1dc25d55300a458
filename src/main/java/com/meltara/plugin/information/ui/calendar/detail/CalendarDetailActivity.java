/*
 * Shows the details of one calendar item. It reads the id and date from the intent extras and asks
 * the injected presenter to load them; the presenter then calls back through the CalendarView
 * methods to fill the header values, chart, history links and history table. The views are bound
 * inside a layout that the error container wraps, so the container draws the loading, error and
 * retry states. The first time history links are shown, the screen scrolls toward their header,
 * disables scrolling briefly, creates an intro view aimed at the header, and records in
 * preferences that the intro was shown.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model.CalendarItemFormatter;
import com.meltara.plugin.information.data.model.CalendarValue;
import com.meltara.plugin.information.data.model.HistoryAnalyse;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.view.CalendarDetailLineChart;
import com.meldenix.gold.R;
import com.meldenix.gold.common.fragment.InfoDialogFragment;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.common.view.GifLoading;
import com.meldenix.gold.common.view.SectionHeader;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CalendarDetailActivity extends BaseActivity implements CalendarView {
	@Inject CalendarDetailPresenter presenter;
	@Inject InformationPreferences dataStore;
	@BindView(R.layout.calendar_detail_layout) TextView calendarTitle;
	@BindView(R.layout.activity_profile_about) TextView tvExplain;
	@BindView(R.layout.activity_option_edit) TextView tvAgency;
	@BindView(R.layout.activity_profile_setting) TextView tvReason;
	@BindView(R.id.tvMoreInformation) TextView tvMoreInformation;
	@BindView(com.meltara.plugin.information.R.layout.calendar_detail_header) RatingBar calendarRating;
	@BindView(R.layout.activity_sms_verification) LockableScrollView calendarDetailLayout;
	@BindView(R.layout.alert_dialog) TextView calendarPreValue;
	@BindView(R.layout.app_update_dialog) TextView calendarPredictValue;
	@BindView(R.layout.activity_news_list) TextView calendarActualValue;
	@BindView(R.layout.bottom_share) TextView calendarPublicPeriod;
	@BindView(R.layout.activity_webview) TextView calendarNextPublicTime;
	@BindView(R.layout.wc_layout_webhome) GifLoading spinner;
	@BindView(R.layout.preference_information_material) RelativeLayout rlReason;
	@BindView(R.layout.preference_dropdown_material) RelativeLayout rlExplain;
	@BindView(R.layout.home_account) ViewGroup historyTableContainer;
	@BindView(R.layout.historylink_table_row) CalendarDetailHistoryTableView tableView;
	@BindView(R.layout.activity_packet_share) TextView chartUnitTitle;
	@BindView(R.layout.activity_verify) CalendarDetailLineChart lineChart;
	@BindView(R.layout.activity_web) ImageView calendarNationalFlag;
	@BindView(R.layout.item_comment_edit) ImageView ivArrow;
	@BindView(R.layout.item_news_triple_image) LinearLayout llMoreInformation;
	@BindView(com.meltara.plugin.information.R.layout.history_chart_layout) ViewGroup historyLinkContainer;
	@BindView(com.meltara.plugin.information.R.layout.history_no_content_layout) SectionHeader historyLinkHeader;
	@BindView(com.meltara.plugin.information.R.layout.calendar_detail_chart_instruction_dialog_content) TextView calendarPublicTime;
	@BindView(R.layout.activity_pattern_lock_setting) TextView calendarCountry;
	@BindView(R.layout.historylink_table_layout) ViewGroup historyNoPublic;
	@BindView(com.meltara.plugin.information.R.layout.historylink_table_data_description) ViewGroup historyNoContent;
	@BindView(com.meltara.plugin.information.R.layout.history_no_public_layout) ViewGroup historyLinkList;
	/**
	 * Set in onCreate before ButterKnife binds the fields. It wraps the detail layout and shows
	 * the loading, error and retry states.
	 */
	private ErrorContainerLayout errorContainer;
	/**
	 * Prevents a second intro from being scheduled in this instance if showHistoryLinks runs again
	 * before the preference flag is written, which happens about 1.2 s after the first post.
	 */
	private boolean introShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lollipop and later draw the layout under a transparent status bar; older versions set
		// the translucent-status window flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else {
			WindowManager.LayoutParams winParams = getWindow().getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			getWindow().setAttributes(winParams);
		}

		// Injection must come before attachView and loadData, because both use presenter and
		// dataStore.
		CalendarComponent.builder().appComponent(InformationApplication.from(this).getAppComponent()).build().inject(this);
		setContentView(com.meltara.plugin.information.R.layout.calendar_detail_layout);

		errorContainer = findViewById(com.meltara.plugin.information.R.id.error_container_layout);
		// The detail layout is inflated on its own and passed to the error container. ButterKnife
		// binds against that inflated view, so the annotated fields are found inside it.
		View targetView = View.inflate(this, com.meltara.plugin.information.R.layout.activity_calendar_detail, null);
		errorContainer.setContentView(targetView);
		ButterKnife.bind(this, targetView);

		// The view is attached before loading starts, so presenter callbacks have a target.
		presenter.attachView(this);
		loadData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	private void loadData() {
		setupToolbar();
		// Without extras, both id and date stay null and are passed to the presenter as they are.
		Bundle bundle = getIntent().getExtras();
		String calendarId = null;
		String dateStr = null;
		if (bundle != null) {
			calendarId = bundle.getString("id");
			dateStr = bundle.getString("date");
		}

		// The first load passes false, and onRetry passes true for the same id and date.
		presenter.loadData(calendarId, dateStr, false);
		// The listener receives this activity together with the same id and date used for the
		// first load.
		errorContainer.setRefreshOnClickListener(new RetryClickListener(this, calendarId, dateStr));
	}

	final void onRetry(String calendarId, String dateStr, View view) {
		presenter.loadData(calendarId, dateStr, true);
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(com.meltara.plugin.information.R.id.toolbar);
		toolbar.setTitle(com.meltara.plugin.information.R.string.calendar_detail_title);
		setSupportActionBar(toolbar);
	}

	/**
	 * Hides the spinner, shows the scroll layout and fills each header field from a
	 * CalendarItemFormatter, which turns the item into display values. The chart and explanations
	 * are bound last, and bindExplanations reads the item held by the presenter rather than this
	 * argument.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void showDetail(CalendarItem calendarItem) {
		spinner.setVisibility(View.GONE);
		calendarDetailLayout.setVisibility(View.VISIBLE);

		CalendarItemFormatter formatter = new CalendarItemFormatter(this, calendarItem);
		calendarTitle.setText(formatter.getTitle());
		calendarCountry.setText(formatter.getCountry());
		chartUnitTitle.setText(formatter.getUnitTitle());
		ImageLoader.displayImage(formatter.getNationalFlag(), calendarNationalFlag);
		calendarPublicTime.setText(formatter.formatPubTime());
		calendarRating.setRating(formatter.getImportance());
		calendarPreValue.setText(formatter.getPreValueText());
		calendarPredictValue.setText(formatter.getPredictValueText());
		calendarActualValue.setText(formatter.getActualValueText());
		calendarPublicPeriod.setText(formatter.getPubPeriodText());
		calendarNextPublicTime.setText(formatter.getNextPubTime());
		bindChart(calendarItem);
		bindExplanations();
	}

	/**
	 * Builds two point series, predicted and actual. x is the position in the value list and y is
	 * the parsed number. For values ("1.2","1.0"), ("","abc"), ("1.5","1.4"), the predicted series
	 * is (0,1.2),(2,1.5) and the actual series is (0,1.0),(2,1.4).
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void bindChart(CalendarItem calendarItem) {
		ArrayList<Entry> predictValues = new ArrayList<Entry>();
		ArrayList<Entry> actualValues = new ArrayList<Entry>();

		List<CalendarValue> valueList = calendarItem.getValueList();
		if (!CollectionUtils.isNullOrEmpty(valueList)) {
			int size = valueList.size();
			for (int i = 0; i < size; ++i) {
				CalendarValue value = valueList.get(i);

				String predictValue = value.getPredict();
				if (!TextUtils.isEmpty(predictValue)) {
					// Null, empty or non-numeric text is skipped.
					try {
						// Using the index i as x leaves a gap at a skipped value instead of
						// shifting later points left.
						Entry pv = new Entry(i, Float.parseFloat(predictValue));
						predictValues.add(pv);
					} catch (NumberFormatException e) {
						// Not a number, so no point is added.
					}
				}

				String actualValue = value.getActual();
				if (!TextUtils.isEmpty(actualValue)) {
					try {
						Entry av = new Entry(i, Float.parseFloat(actualValue));
						actualValues.add(av);
					} catch (NumberFormatException e) {
						// Not a number, so no point is added.
					}
				}
			}
		}

		// The chart and its unit title are shown only when at least one series has two or more
		// points. For example, one predicted point and two actual points still show the chart,
		// with both series passed in.
		if (predictValues.size() > 1 || actualValues.size() > 1) {
			chartUnitTitle.setVisibility(View.VISIBLE);
			lineChart.setVisibility(View.VISIBLE);
			lineChart.setChartData(calendarItem, predictValues, actualValues);
		} else {
			chartUnitTitle.setVisibility(View.GONE);
			lineChart.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the old rows first, so repeated calls do not add duplicates. Only the first row gets
	 * a true flag, and a divider goes between rows but not after the last one, so three links give
	 * row, divider, row, divider, row.
	 */
	@Override
	public void showHistoryLinks(List<HistoryLink> links) {
		historyLinkContainer.setVisibility(View.VISIBLE);
		historyLinkList.removeAllViews();

		final LayoutInflater inflater = LayoutInflater.from(this);
		CollectionUtils.forEachIndexed(links, (index, item) -> {
			CalendarDetailHistoryLinkView view = new CalendarDetailHistoryLinkView(this);
			view.setHistoryLink(item, index == 0);
			historyLinkList.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if (index != links.size() - 1) {
				inflater.inflate(com.meltara.plugin.information.R.layout.divider_1dp, historyLinkList);
			}
		});

		scrollToHistoryIntro();
	}

	/**
	 * Opens an info dialog with the instruction title and the history-table description layout.
	 */
	@OnClick(2131493051)
	void handlerClickHistoryTableDataDes(View view){
		FragmentManager fm = getFragmentManager();
		InfoDialogFragment df = InfoDialogFragment.newInstance(
			getString(com.meltara.plugin.information.R.string.calendar_detail_instruction_title),
			com.meltara.plugin.information.R.layout.calendar_detail_chart_history_table_dialog_content);
		df.show(fm, "InfoDialogFragment");
	}

	/**
	 * Runs only when the preference is unset, this instance has not scheduled the intro yet, and
	 * the activity is not finishing.
	 */
	private void scrollToHistoryIntro() {
		if (!dataStore.isFinanceDetailIntroShown() && !introShown && !isFinishing()) {
			introShown = true;
			calendarDetailLayout.postDelayed(() -> {
				Rect rect = new Rect();
				historyLinkHeader.getGlobalVisibleRect(rect);
				int height = DisplayUtil.getScreenHeight();
				// For a screen height of 1920, an intro height of 200 and a header bottom of 1500,
				// deltaY is -(1920 - 2200) = 280, so the view scrolls down 280. A bottom of 1000
				// gives -220, and the view does not scroll.
				int deltaY = -(height - (rect.bottom + getResources().getDimensionPixelSize(com.meltara.plugin.information.R.dimen.intro_i_known_height) + 500));
				if (rect.bottom <= 0 || deltaY > 0) {
					calendarDetailLayout.scrollBy(0, deltaY);
				}
				// Scrolling is blocked while the intro is prepared and is enabled again 200 ms
				// after the intro step, about 1.4 s after the first post.
				calendarDetailLayout.setScrollingEnabled(false);
				calendarDetailLayout.requestLayout();
				calendarDetailLayout.postDelayed(() -> {
					// The preference is checked again after the delay. If it is still unset, the
					// intro view is created on the header and the preference is recorded, so later
					// visits skip the intro.
					if (!dataStore.isFinanceDetailIntroShown()) {
						CalendarDetailIntroView introView = new CalendarDetailIntroView(this);
						introView.setTargetView(historyLinkHeader);
						dataStore.setFinanceDetailIntroShown();
					}

					calendarDetailLayout.postDelayed(() -> calendarDetailLayout.setScrollingEnabled(true), 200);
				}, 1000);
			}, 200);
		}
	}

	@Override
	public void showNoHistoryContent() {
		historyNoContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void showNoPublicHistory() {
		historyNoPublic.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty list hides the table container, which also removes a table shown by an
	 * earlier load.
	 */
	@Override
	public void showHistoryTable(List<HistoryAnalyse> historyAnalyses) {
		if (historyAnalyses == null || historyAnalyses.isEmpty()) {
			historyTableContainer.setVisibility(View.GONE);
		} else {
			historyTableContainer.setVisibility(View.VISIBLE);
			tableView.setData(historyAnalyses);
		}
	}

	@Override
	public void showLoading() {
		errorContainer.showLoading();
	}

	@Override
	public void hideLoading() {
		errorContainer.hideLoading();
	}

	@Override
	public void showError() {
		errorContainer.showError();
	}

	@Override
	public void showError(int errorCode) {
		// Unlike the plain showError, this shows the error code only while isActive returns true.
		if (isActive()) {
			errorContainer.showError(errorCode);
		}
	}

	/**
	 * Fills the explanation, reason and source texts from the presenter's item, and each null
	 * field gets the fixed fallback text. Empty strings are shown as they are, and with no item
	 * the texts are not changed.
	 */
	private void bindExplanations() {
		CalendarItem item = presenter.getCalendarItem();
		if (item != null) {
			tvExplain.setText(item.getIndexExplain() == null ? "未知" : item.getIndexExplain());
			tvReason.setText(item.getReason() == null ? "未知" : item.getReason());
			tvAgency.setText(item.getSource() == null ? "未知" : item.getSource());
		}
	}

	private void bindListeners() {
		llMoreInformation.setOnClickListener(new MoreInformationClickListener(this));
	}

	/**
	 * The selected state of tvMoreInformation serves as the expanded flag. When it is unselected,
	 * a click shows the explanation and reason rows with the collapse label and up arrow; when it
	 * is selected, a click restores the collapsed state.
	 */
	final void toggleMoreInformation(View v) {
		if (!tvMoreInformation.isSelected()) {
			tvMoreInformation.setText(getString(com.meltara.plugin.information.R.string.pack_up));
			rlExplain.setVisibility(View.VISIBLE);
			rlReason.setVisibility(View.VISIBLE);
			tvMoreInformation.setSelected(true);
			ivArrow.setImageResource(com.meltara.plugin.information.R.drawable.icon_row_up);
		} else {
			tvMoreInformation.setText(getString(com.meltara.plugin.information.R.string.calendar_detail_more_information));
			rlExplain.setVisibility(View.GONE);
			rlReason.setVisibility(View.GONE);
			tvMoreInformation.setSelected(false);
			ivArrow.setImageResource(com.meltara.plugin.information.R.drawable.icon_row_down);
		}
	}
}
