/*
 * Lets the user pick a training day. onCreate flattens the stages of plan 1 and their days into
 * one list for a DayChooseAdapter. invalidateMenu then gives the adapter the planned dates of the
 * active stage's remaining days and the session day ids to highlight. A click on a day checks the
 * paywall, then either asks for confirmation when the old training plan is set or activates the
 * day at once and refreshes the adapter.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.main.DayChooseAdapter;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrainingDayChooseActivity extends DradatroBaseFragmentActivity implements AdapterView.OnItemClickListener
{
	private TextView titleView;
	private ListView listView;
	/**
	 * Set to 1 in onCreate and passed to every stage query and to activateStageDay.
	 */
	private int planId;
	private PushUpDatabaseHelper planManager;
	/**
	 * Null until onCreate finds stages; the click listener is attached only after it exists.
	 */
	private DayChooseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_day_choose);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		planManager = PushUpDatabaseHelper.getInstance(getApplicationContext());
		AppConfigAccessor.getInstance();
		planId = 1;

		titleView = (TextView)findViewById(R.id.training_day_choose_txt_title);
		listView = (ListView)findViewById(R.id.traning_day_listview);

		titleView.setText(titleView.getText().toString().toUpperCase());
		titleView.setTypeface(FormatUtils.loadTypeface(this));

		//---------------------------------------------------------------------
		//   activeStageDay
		//---------------------------------------------------------------------		
		// gather active stage day
		StageDay activeStageDay = planManager.getActiveStageDay();

		// A mixed list in which each Stage is followed by its StageDays, e.g. [stage 1, day 1, day
		// 2, ..., stage 2, ...]; onItemClick tells days from headers by their type.
		List<Object> selectInfo = new ArrayList<>();

		//---------------------------------------------------------------------
		//   selectInfo
		//---------------------------------------------------------------------
		// get stages and stageDays
		List<Stage> stages = planManager.getStages(planId);
		// If getStages returns null, neither an adapter nor a click listener is set, and the list
		// stays empty.
		if (stages != null) {
			for (Stage stage : stages) {
				selectInfo.add(stage);

				// find & add stagedays
				List<StageDay> stageDays = planManager.getStageDays(stage.getId());
				// A null day list still leaves the stage header in the list.
				if (stageDays != null) {
					for (StageDay stageDay : stageDays) {
						selectInfo.add(stageDay);
					}
				}
				
				// ### STAGES ### If the current project only supports the first Stage, break here!
				if (!AppState.getInstance().getProjectConfiguration().isMultipleStagesSupported()) {
					break;
				}				
			}

			// set adapter
			adapter = new DayChooseAdapter(this, selectInfo, activeStageDay);
			// Must come after the adapter is created, because invalidateMenu fills in dates only
			// when adapter is non-null.
			invalidateMenu();

			listView.setAdapter(adapter);
			// Registered only here, after adapter is set, so onItemClick can rely on it.
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FitnessConfigHelper.getTracker().onActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FitnessConfigHelper.getTracker().onActivityStop(this);
		// Every stop schedules a notification for the next training date read from the database.
		FormatUtils.scheduleNotification(this, FormatUtils.getNextTrainingDate(PushUpDatabaseHelper.getInstance(this)), true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		FacebookHelper.publishInstall(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.training_day_choose, menu);		
		// The go-pro entry is hidden for pro users.
		menu.findItem(R.id.menu_training_day_choose_gopro).setVisible(!AppConfigAccessor.getInstance().isPro());

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = true;

		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_training_day_choose_gopro:
				DradatroUtils.showGoPro(this, AppConfigAccessor.getInstance().getGoProTarget());
				break;

			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}

		return retValue;
	}

	/**
	 * Computes the planned dates of the remaining days of the active stage and passes them, together with the
	 * highlighted day ids, to the adapter.
	 */
	private void invalidateMenu()
	{
		// gather active stage day
		StageDay activeDay = planManager.getActiveStageDay();
		// Without an active day nothing is passed to the adapter, and it keeps its previous dates.
		if (activeDay != null) {
			// Base date for the active day; each later day is offset by the summed getNextTraining
			// values of the days before it.
			Calendar dateToSelect = FormatUtils.getNextTrainingDate(planManager);
			int daysToAdd = 0;
			// Keyed by stage day id; 10 is only the initial capacity.
			SparseArray<Calendar> doneDates = new SparseArray<Calendar>(10);

			List<Stage> stages = planManager.getStages(planId);
			if (stages != null) {
				for (Stage stage : stages) {
					if (stage.getId() != activeDay.getStageId()) {
						continue;
					}

					// gather stagedays
					List<StageDay> stageDays = planManager.getStageDays(stage.getId());
					if (stageDays != null) {
						for (StageDay stageDay : stageDays) {							
							// set done dates
							if (stageDay.getDayNr() >= activeDay.getDayNr()) {
								// Cloned because Calendar.add changes the object it is called on;
								// without the clone, every day would shift the shared base date.
								Calendar dateToAdd = (Calendar)dateToSelect.clone();
								dateToAdd.add(Calendar.DAY_OF_YEAR, daysToAdd);
								doneDates.put(stageDay.getId(), dateToAdd);
								daysToAdd += stageDay.getNextTraining();
							}
						}
					}

					// break here because only stageDays of the active stage are
					// important.
					break;
				}
			}

			// set active/done days
			if (adapter != null) {
				List<Integer> selectedDayIds = planManager.getSessionDayIds();
				adapter.setDoneDates(doneDates);
				adapter.setHighlightedDays(selectedDayIds);
			}
		}
	}

	/**
	 * called when a list entry is clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Stage headers fail the type check and are ignored.
		Object item = adapter.getItem(position);
		if (item instanceof StageDay) {
			final StageDay selectedStageDay = (StageDay)item;

			// get the StageOrder and show paywall if needed
			if (!FormatUtils.isModeAvailable(planManager.getStage(selectedStageDay.getStageId()).getNumber())) {
				// A stage whose number is not an available mode opens the go-pro screen instead of
				// selecting the day.
				DradatroUtils.showGoPro(this, AppConfigAccessor.getInstance().getGoProTarget());
				return;
			}

			// confirm dialog if old training plan is active
			if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isOldTrainingPlan()) {				
				// confirm dialog
				Dialog dialog = DialogHelper.createDialogFromResourcesWithButtons(
						TrainingDayChooseActivity.this, 
						R.string.dialog_start_new_plan_title,
						R.string.dialog_start_new_plan_message,
						R.string.ok, new TrainingDayConfirmListener(this, selectedStageDay), 
						R.string.cancel, new TrainingDayCancelListener(this));

				// The day is not changed here; the confirm listener receives the activity and the
				// chosen day, and the cancel listener receives the activity.
				DialogHelper.showDialog(this, dialog);
			} else {
				// change training day
				selectTrainingDay(selectedStageDay.getId());
				// Re-read after activation, so the adapter gets the day the database now marks as
				// active rather than the clicked object.
				StageDay newSelectedStageDay = planManager.getActiveStageDay();

				// from here the selected stageDay is selected!
				adapter.selectDay(view, newSelectedStageDay);
				// Dates are recomputed before notifyDataSetChanged, so the redraw shows the new
				// ones.
				invalidateMenu();  // invalidate menu
				adapter.notifyDataSetChanged();  // invalidate adapter
			}
		}
	}

	/**
	 * Activates the stage day with the given id; an unknown id is ignored. Otherwise it resets
	 * stageUpgraded, activates the day's stage and number for planId, stores its id as the
	 * override day and fires ViewFlowChangedEvent(true). It does not refresh this screen's
	 * adapter; onItemClick does that afterwards.
	 */
	final void selectTrainingDay(int newSelectedStageDayId)
	{		
		// get the selected training day
		StageDay selectedStageDay = planManager.getStageDayById(newSelectedStageDayId);
		if (selectedStageDay != null) {
			PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(false);
			planManager.activateStageDay(planId, selectedStageDay.getStageId(), selectedStageDay.getDayNr());
			PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().trainingDayOverrideDayId.set(selectedStageDay.getId());
			EventManager.getInstance().fire(new ViewFlowChangedEvent(true));
		}
	}
}
