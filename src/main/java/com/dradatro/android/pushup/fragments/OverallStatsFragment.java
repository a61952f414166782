/*
 * Statistics screen that shows totals and a chart for one period: the active level, a year, all
 * time, or a month by default. The period field and two calendars hold the selection, and the
 * click listener moves a calendar through shiftMonth or shiftYear before calling updateUI.
 * updateUI reads totals from the database helper, sets the navigation arrows and fills the shared
 * history view model, while updateViews draws the chart for the same period and calendar. Event
 * tracking follows the fragment's start, resume, pause and stop.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.StatsPeriod;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.layout.ChartDataMode;
import com.dradatro.android.pushup.model.Tally;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.HistoryViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.obvefen.api.PortalButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OverallStatsFragment extends StatsFragment {
	private View rootView;

	private TextView graphCaption;
	ImageButton prevButton;
	private ImageButton nextButton;
	private TextView filterText;
	

	/**
	 * These hold the month and year being viewed; shiftMonth and shiftYear move them, and every
	 * read returns a copy.
	 */
	private GregorianCalendar monthCalendar;
	private GregorianCalendar yearCalendar;

	private StatsClickListener clickListener;
	StatsPeriod period;

	public static OverallStatsFragment newInstance() {
		OverallStatsFragment f = new OverallStatsFragment();

		return f;
	}

	public OverallStatsFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both calendars start at the current moment each time the view is created, so a recreated
		// view goes back to the present.
		monthCalendar = new GregorianCalendar(Locale.getDefault());
		monthCalendar.setTime(new Date());

		yearCalendar = new GregorianCalendar(Locale.getDefault());
		yearCalendar.setTime(new Date());

		// MONTH matches the default branch of updateUI and updateViews and the label set in
		// setupData.
		period = StatsPeriod.MONTH;

		rootView = super.onCreateView(inflater, container, savedInstanceState);

		// initAd hides the ad space and returns false for the pro app, otherwise loads banners
		// from the statistics ad path; the result is ignored here.
		initAd(rootView, ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getStatisticsBannerAdPath());

		clickListener = new StatsClickListener(this);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);

		// Fills the format placeholder in both description captions with the short quantity label.
		formatAltCaption(rootView, R.id.stats_txt_push_ups_desc);
		formatAltCaption(rootView, R.id.stats_txt_push_ups_day_desc);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// EventTracker.init is called before each tracker call in this class.
		EventTracker.init();
		if (EventTracker.isAvailable(getActivity())) {

			EventTracker.init();
			EventTracker.start(getActivity());
			// The portal button and its container are shown only when the tracker is available and
			// the portal is enabled; every other case hides the container.
			if (EventTracker.isPortalEnabled()) {
				PortalButton mPortalButton = (PortalButton) rootView
						.findViewById(R.id.portalButton);
				mPortalButton.setBadgePosition(2);
				mPortalButton.setEnabledResourceId(R.drawable.btn_obvefen);
				mPortalButton
						.setDisabledResourceId(R.drawable.btn_obvefen_off);
				rootView.findViewById(R.id.session_m_root).setVisibility(
						View.VISIBLE);
			} else {
				rootView.findViewById(R.id.session_m_root).setVisibility(
						View.GONE);
			}
		} else {
			rootView.findViewById(R.id.session_m_root).setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.init();
		EventTracker.resume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		EventTracker.init();
		EventTracker.pause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EventTracker.init();
		EventTracker.stop(getActivity());
	}

	/**
	 * Looks up the navigation arrows, filter label and graph caption on top of the views the
	 * superclass binds; updateUI and updateViews use these without null checks.
	 */
	@Override
	protected final void bindViews(View rootView) {
		super.bindViews(rootView);
		prevButton = (ImageButton) rootView
				.findViewById(R.id.stats_img_graph_time_frame_before);
		nextButton = (ImageButton) rootView
				.findViewById(R.id.stats_img_graph_time_frame_after);
		filterText = (TextView) rootView.findViewById(R.id.stats_txt_filter);

		graphCaption = (TextView) rootView
				.findViewById(R.id.fragment_stats_overall_graph_caption);
	}

	@Override
	public final void setupData() {
		// Applies the app typeface to the filter label, the four value fields and their
		// descriptions, and sets the filter label to the month text; does nothing while detached
		// from an activity.
		Activity activity = getActivity();

		if (activity != null) {
			Typeface typeface = FormatUtils.loadTypeface(activity
					.getApplicationContext());

			filterText.setTypeface(typeface);

			pushUpsText.setTypeface(typeface);
			pushUpsDayText.setTypeface(typeface);
			caloriesText.setTypeface(typeface);
			durationText.setTypeface(typeface);

			pushUpsDayDescText.setTypeface(typeface);
			pushUpsDescText.setTypeface(typeface);
			caloriesDescText.setTypeface(typeface);
			durationDescText.setTypeface(typeface);

			filterText.setText(getString(R.string.month).toUpperCase());
		}

	}

	@Override
	public final void updateUI() {
		Activity activity = getActivity();

		if (activity == null) {
			// error
			LogHelper.Logger
					.warn("dradatroFitnessApps",
							"overallStatsFragment::updateUI, BULLSHIT -> getActivity is null!!!!!!!!!");
		} else {
			// The provider is created lazily from the application context on the first update.
			if (statsProvider == null) {
				statsProvider = PushUpDatabaseHelper.getInstance(activity
						.getApplicationContext());
			}

			final int activeStageId = statsProvider.getActiveStageId();

			HistoryViewModel historyViewModel = PushUpViewModel
					.getInstance().getHistoryViewModel();
			// The shared history view model is reset first and marked initialized only after all
			// its fields are set below.
			historyViewModel.reset();

			Tally data = new Tally();
			switch (period) {
			case LEVEL:
				filterText.setText(getString(R.string.level).toUpperCase());
				data = statsProvider.getStageStats(activeStageId);

				setPrevButtonVisible(false);
				setNextButtonVisible(false);

				break;
			case YEAR:
				filterText.setText(getString(R.string.year).toUpperCase());
				int currYear = Calendar.getInstance().get(Calendar.YEAR);

				Calendar yearCal = shiftYear(NavigationDirection.CURRENT,
						false);
				data = statsProvider.getYearStats(yearCal);

				// The previous arrow depends only on stored sessions; the next arrow also shows
				// for any year before the current one, even without later sessions.
				setPrevButtonVisible(statsProvider
						.hasPreviousYearSessions(yearCal));
				setNextButtonVisible(yearCal.get(Calendar.YEAR) < currYear
						|| statsProvider
								.hasNextYearSessions(yearCal));

				historyViewModel.setYear(yearCal.get(Calendar.YEAR));
				break;

			case OVERALL:
				filterText.setText(getString(R.string.overall).toUpperCase());
				data = statsProvider.getTotalStats();

				setPrevButtonVisible(false);
				setNextButtonVisible(false);
				break;

			default:
				filterText.setText(getString(R.string.month).toUpperCase());

				Calendar monthCal = shiftMonth(NavigationDirection.CURRENT,
						false);
				Calendar.getInstance();
				int currMonth = Calendar.getInstance().get(Calendar.MONTH);
				currYear = Calendar.getInstance().get(Calendar.YEAR);

				// True when the shown month is before the current month, for example month 3 of
				// the current year while the current month is 5, or any month of an earlier year.
				boolean addEnabled = (monthCal.get(Calendar.YEAR) == currYear && monthCal
						.get(Calendar.MONTH) < currMonth)
						|| monthCal.get(Calendar.YEAR) < currYear;

				data = statsProvider.getMonthStats(monthCal);
				setPrevButtonVisible(statsProvider
						.hasPreviousMonthSessions(monthCal));
				setNextButtonVisible(addEnabled
						|| statsProvider
								.hasNextMonthSessions(monthCal));

				// Calendar.MONTH is zero-based, so month 0 is passed on as 1.
				historyViewModel.setMonth(monthCal.get(Calendar.MONTH) + 1);
				break;
			}

			int caliesBurned = FormatUtils.calculateCalories(data.timestamp);
			// The average uses integer division: a count of 250 over 4 repetitions gives 62, and
			// zero repetitions gives 0 instead of dividing by zero.
			int pushupsDaily = data.repetitions > 0 ? (int) (data.count / data.repetitions)
					: 0;

			// Read as elapsed milliseconds: 3,725,000 gives 01:02:05. Hours do not wrap, so 25
			// hours shows as 25:00:00.
			long duration = data.timestamp;
			int seconds = (int) (duration / 1000) % 60;
			int minutes = (int) ((duration / (1000 * 60)) % 60);
			int hours = (int) (duration / (1000 * 60 * 60));

			String durationString = String.format("%02d:%02d:%02d", hours,
					minutes, seconds);

			pushUpsText.setText(String.valueOf(data.count));
			pushUpsDayText.setText(String.valueOf(pushupsDaily));
			caloriesText.setText(String.valueOf(caliesBurned));
			durationText.setText(durationString);

			historyViewModel.setFilter(period);
			historyViewModel.setRecord(statsProvider
					.getBestPushups(getActivity()));
			historyViewModel.setStageId(activeStageId);
			historyViewModel.setStats(data);
			historyViewModel.setInitialized(true);

			super.updateUI();
		}
	}

	/**
	 * Changing the period leaves both calendars where they are and refreshes at once.
	 */
	public final void setPeriod(final StatsPeriod period) {
		this.period = period;

		updateUI();
	}

	/**
	 * Returns a copy of the month calendar moved one month in the given direction, or unmoved for
	 * CURRENT. With keep false the field is restored, so the call only previews; with keep true
	 * the move sticks. Month 0 going PREVIOUS becomes month 11 of the year before, and month 11
	 * going NEXT becomes month 0 of the year after.
	 */
	Calendar shiftMonth(NavigationDirection direction, boolean keep) {
		int month = monthCalendar.get(Calendar.MONTH);
		int year = monthCalendar.get(Calendar.YEAR);
		if (direction != NavigationDirection.CURRENT) {
			if (month == 0 && direction == NavigationDirection.PREVIOUS) {
				monthCalendar.set(Calendar.MONTH, 11);
				monthCalendar.add(Calendar.YEAR, -1);
			} else if (month == 11 && direction == NavigationDirection.NEXT) {
				monthCalendar.set(Calendar.MONTH, 0);
				monthCalendar.add(Calendar.YEAR, 1);
			} else {
				if (direction == NavigationDirection.PREVIOUS) {
					monthCalendar.add(Calendar.MONTH, -1);
				} else if (direction == NavigationDirection.NEXT) {
					monthCalendar.add(Calendar.MONTH, 1);
				}
			}
		}

		// The clone is taken before the restore, so the caller gets the shifted date.
		Calendar cal = (Calendar) monthCalendar.clone();
		if (!keep) {
			monthCalendar.set(Calendar.MONTH, month);
			monthCalendar.set(Calendar.YEAR, year);
		}
		return cal;
	}

	/**
	 * Same as shiftMonth for the year calendar: moves one year, returns a copy, and restores the
	 * field unless keep is true.
	 */
	Calendar shiftYear(NavigationDirection direction, boolean keep) {
		int year = yearCalendar.get(Calendar.YEAR);
		if (direction != NavigationDirection.CURRENT) {
			if (direction == NavigationDirection.PREVIOUS) {
				yearCalendar.add(Calendar.YEAR, -1);
			} else if (direction == NavigationDirection.NEXT) {
				yearCalendar.add(Calendar.YEAR, 1);
			}
		}

		Calendar cal = (Calendar) yearCalendar.clone();
		if (!keep) {
			yearCalendar.set(Calendar.YEAR, year);
		}
		return cal;
	}

	/**
	 * Draws the chart for the current period; each branch sets the x range from the length of the
	 * first data row, so the provider must return at least one row.
	 */
	@Override
	protected final void updateViews() {
		switch (period) {
		case LEVEL:
			graphCaption.setText("");
			graphCaption.setVisibility(View.GONE);

			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);

			int stageId = statsProvider.getActiveStageId();
			float[][] data = statsProvider.getStageProgress(stageId);

			graphView.setXMax(data[0].length);
			graphView.setStyle(0, Paint.Style.FILL_AND_STROKE);
			graphView.setValues(0, data, 0f,
					statsProvider.getMaxStagePushups(stageId), ChartDataMode.ADD);

			graphView.setNumberSegmentsX(1);
			break;
		case YEAR:
			Calendar calendar = shiftYear(NavigationDirection.CURRENT, false);
			String dateLabel = new SimpleDateFormat("yyyy").format(calendar
					.getTime());
			graphCaption.setText(dateLabel);
			graphCaption.setVisibility(View.VISIBLE);

			Calendar yearCal = shiftYear(NavigationDirection.CURRENT, false);
			float[][] yearData = statsProvider.getYearlyPushups(yearCal);
			graphView.setXMax(yearData[0].length);
			graphView.setStyle(0, Paint.Style.FILL_AND_STROKE);
			graphView.setValues(0, yearData, 0f,
					statsProvider.getMaxMonthlyPushups(), ChartDataMode.ADD);
			graphView.setNumberSegmentsX(1);
			break;
		case OVERALL:
			graphCaption.setText("");
			graphCaption.setVisibility(View.GONE);

			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);

			// OVERALL draws the same yearly series as YEAR for the viewed year but hides the
			// caption and arrows.
			yearCal = shiftYear(NavigationDirection.CURRENT, false);
			yearData = statsProvider.getYearlyPushups(yearCal);

			graphView.setXMax(yearData[0].length);
			graphView.setStyle(0, Paint.Style.FILL_AND_STROKE);
			graphView.setValues(0, yearData, 0f,
					statsProvider.getMaxMonthlyPushups(), ChartDataMode.ADD);
			graphView.setNumberSegmentsX(1);
			break;

		default:
			calendar = shiftMonth(NavigationDirection.CURRENT, false);
			// SimpleDateFormat without a locale uses the default one, so the month name follows
			// the device language.
			dateLabel = new SimpleDateFormat("MMMM yyyy").format(calendar
					.getTime());
		
			graphCaption.setText(dateLabel);
			graphCaption.setVisibility(View.VISIBLE);

			Calendar monthCal = shiftMonth(NavigationDirection.CURRENT, false);
			float[][] monthData = statsProvider.getMonthlyPushups(monthCal);
			graphView.setXMax(monthData[0].length);
			graphView.setStyle(0, Paint.Style.FILL_AND_STROKE);
			graphView.setValues(0, monthData, 0f,
					statsProvider.getMaxDailyPushups(), ChartDataMode.ADD);
			// Month view splits the x axis into six segments; the other periods use one.
			graphView.setNumberSegmentsX(6);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden arrow's space in the layout, so the caption does
	 * not move.
	 */
	private void setPrevButtonVisible(boolean visible) {
		prevButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void setNextButtonVisible(boolean visible) {
		nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
