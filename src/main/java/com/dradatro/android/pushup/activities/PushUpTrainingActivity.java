/*
 * Runs one day of the active training plan, whose entries alternate between sets with a rep target
 * and pauses with a length. initViews lays out one view per set, with a divider before every set
 * after the first. nextStep then walks the entries by setNumber: it closes a set and starts the
 * pause that follows, or ends a pause and starts the next set. On the last set it writes the
 * session results, advances the plan, schedules the next reminder and opens the sharing screen
 * over the main screen. Reps arrive in onCountValueChanged, which lowers remainingReps and, when a
 * set's count reaches zero, posts message 0 to delayHandler, the same signal that onTriggerNext
 * and onCountdownFinished post.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.helpers.ScreenTracker;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushUpTrainingActivity extends PushUpActivity {

    /**
     * -1 until read from the database in onCreate; it is re-read before the first set is saved,
     * compared against maxSetCount when the day ends, and reset afterwards.
     */
    int previousBest = -1;

    /**
     * The active stage day, loaded in initSession; its entry list is indexed by setNumber, which
     * is 1-based for the running entry, so get(setNumber) is always the entry after it.
     */
    StageDay trainingPlan;
    TrainingSet currentSet;

    /**
     * Start of the running set or pause, used as the start of the row written when it ends.
     */
    long startTime;

    /**
     * Message 0 is the signal to move on; onBackPressed removes it so that a pending message
     * cannot act while the leave dialog is showing.
     */
    private final WeakActivityHandler delayHandler = new WeakActivityHandler(this, this);
    private final View.OnClickListener skipPauseListener = new SkipPauseClickListener(this);
    /**
     * Set once the last set's count reaches zero; it turns counting on through isCountingAllowed
     * and lets a back press close the day without the dialog.
     */
    private boolean trainingFinished;
    /**
     * Counts every plan entry, sets and pauses alike, so the final set runs exactly when setNumber
     * equals it.
     */
    private int itemCount;

    /**
     * Stores the running set or pause, ending at endTime.
     */
    private void saveCurrentStep(int count, long endTime) {
        // A set stores its rep count, and the first set begins the workout before its row is
        // written; a pause stores its length in whole seconds, e.g. 61,800 ms is stored as 61.
        if (currentlyActiveIsSet) {
            if (setNumber == 1) {
                this.beginWorkout(WorkoutType.TRAINING, trainingPlan.getId());
            }
            this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber,
                    ExerciseMode.SET, count, startTime, endTime);
            // The widget is refreshed after set rows only, not after pauses.
            DradatroPushUpAppWidgetProvider.notifyDatabaseChanged(getApplicationContext());
        } else {
            final int duration = (int) ((endTime - startTime) / 1000);
            this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber,
                    ExerciseMode.PAUSE, duration, startTime, endTime);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation, before this session writes anything.
        previousBest = this.databaseHelper.getBestPushups(this);

        // Keeps a session that starts in landscape fixed in landscape.
        if (FormatUtils.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ScreenTracker.getInstance().trackScreen(getApplicationContext(), "session_trainingplan");
    }

    @Override
    protected final void onSetupFinished() {
        super.onSetupFinished();
    }

    @Override
    protected final View getContentView() {
        // The bound layout is built once and reused on later calls.
        if (rootView == null) {
            rootView = Binder.bindView(this,
                    Binder.inflateView(this, R.layout.activity_push_up, null, false),
                    PushUpViewModel.getInstance().getMainViewModel());
        }
        return rootView;
    }

    @Override
    protected final void initSession() {
        super.initSession();

        // Activates a fixed stage day before reading the active one, so the day loaded next is
        // that one.
        if (!AppConfigAccessor.getInstance().isFeatureEnabled()) {
            this.databaseHelper.activateStageDay(1L, 1, 1);
        }

        trainingPlan = this.databaseHelper.getActiveStageDay();

        flag = false;

        // Starts at the day's total target and counts down by one per rep.
        remainingReps = trainingPlan.getTotalReps();
        super.initSession();
    }

    @Override
    protected final void initViews() {
        super.initViews();

        titleSwitcher.setCurrentText(getString(R.string.abort).toUpperCase(Locale.getDefault()));

        titleView.setText(getString(R.string.overall_to_go).toUpperCase());

        TextView view;

        // Only set entries get views; each set after the first is preceded by a divider, so set k
        // sits at child 2k and the divider before it at 2k − 1.
        final List<TrainingSet> list = trainingPlan.getSets();
        int setCounter = 0;
        for (int index = 0; index < list.size(); index++) {
            final TrainingSet trainingSet = list.get(index);
            if (trainingSet.getSetType() == ExerciseMode.SET) {
                view = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
                view.setText(String.valueOf(trainingSet.getSetValue()));

                if (setCounter == 0) {
                    currentSetView = view;
                    position = 0;
                    // The counter opens showing the first set's target.
                    currentCount = trainingSet.getSetValue();
                    counterView.setText(String.valueOf(currentCount));
                } else {
                    setContainer.addView(createSetDivider());
                }
                setContainer.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                setCounter++;
            }
            itemCount++;
        }

        // The first entry is expected to be a set.
        currentSet = trainingPlan.getSets().get(0);
    }

    @Override
    protected final synchronized boolean onCountValueChanged(int currentType) {
        // Runs only when the base class leaves the rep unhandled.
        if (!super.onCountValueChanged(currentType)) {
            if (currentCount == 0) {
                // When a non-final set reaches zero, the counter stops taking taps and the next
                // step is posted 500 ms later; any other entry moves on at once.
                if (setNumber != itemCount) {
                    if (currentSet.getSetType() == ExerciseMode.SET) {
                        counterView.setClickable(false);
                        delayHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        delayHandler.sendEmptyMessage(0);
                    }
                }
                // end of push ups
                else if (setNumber == itemCount) {
                    // The day is done: the counter returns to the last set's target, the done
                    // button appears and the completion prompt plays.
                    trainingFinished = true;
                    currentCount = currentSet.getSetValue();
                    counterView.setText(String.valueOf(currentCount));
                    doneButton.setVisibility(View.VISIBLE);
                    titleSwitcher.setText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));
                    EventManager.getInstance().fire(new TrainingCompletedEvent());
                }
            }

            if (setNumber == itemCount) {
                currentSetView.setText(String.valueOf(currentCount));
            }

            if (trainingFinished) {
                subtextView.setVisibility(View.GONE);
            }

            // The floor at 0 keeps extra reps after the day's total from going negative: with a
            // total of 50, the display stays at 0 after the 50th rep.
            if (remainingReps > 0) {
                remainingReps -= 1;
                totalView.setText(String.valueOf(remainingReps));
            }
        }
        // Every rep is reported as handled.
        return true;
    }

    @Override
    protected final boolean isSetActive() {
        return currentlyActiveIsSet;
    }

    @Override
    protected final synchronized void onTriggerNext() {
        // Posts rather than calling nextStep, so it goes through the same signal as the other
        // triggers.
        delayHandler.sendEmptyMessage(0);
    }

    public void onDoneClick(final View view) {
        onBackPressed();
    }

    @Override
    protected final boolean isCountingAllowed() {
        // Counting is on only after the last set is done.
        return trainingFinished;
    }

    /**
     * With a set running, this closes it and either ends the day or starts the pause that follows;
     * otherwise it ends any pause and starts the next set.
     */
    final void nextStep() {
        if (currentlyActiveIsSet) {
            Logger.debug("dradatroFitnessApps", "finishPushUps");

            final long endTime = System.currentTimeMillis();

            stopTimer();

            // first set of this session
            if (setNumber == 1) {
                // The best is re-read before the first row is written, so this session's sets are
                // not part of it.
                previousBest = this.databaseHelper.getBestPushups(this);
                this.beginWorkout(WorkoutType.TRAINING, trainingPlan.getId());
            }

            boolean beginPause;

            // last set: finish the training day and show the post score screen
            if (setNumber == itemCount) {
                final long sessionId = viewModel.getMainViewModel().getSession().getInternalSessionId();
                totalCount += currentCount;
                if (currentCount > maxSetCount) {
                    maxSetCount = currentCount;
                }
                final int calories = FormatUtils.calculateCalories(endTime - viewModel.getMainViewModel().getSession().getStartTime());
                this.databaseHelper.updateSessionResults(sessionId, totalCount, maxSetCount, calories, endTime, false);
                this.databaseHelper.addSessionSet(sessionId, setNumber, ExerciseMode.SET, currentCount, startTime, endTime);

                final int numberOfActiveStageDays = this.databaseHelper.getStageDaysCount(this.databaseHelper.getActiveStageId());
                boolean stageUpgradeCondition = false;

                // A day number past the stage's last day ends the stage: with 6 days, day 6 gives
                // 7 > 6, while day 4 activates day 5. Past the last stage as well, the plan also
                // counts as completed.
                if (trainingPlan.getDayNr() + 1 > numberOfActiveStageDays) {
                    final int numberOfActivePlanStages = this.databaseHelper.getStagesCount(this.databaseHelper.getActivePlanId());
                    if (this.databaseHelper.getStage(trainingPlan.getStageId()).getNumber() + 1 > numberOfActivePlanStages) {
                        this.databaseHelper.activateStageDay(this.databaseHelper.getActivePlanId(), this.databaseHelper.getActiveStageId(), trainingPlan.getDayNr() + 1);
                        viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                        viewModel.getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(true);
                    } else {
                        viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                    }
                    stageUpgradeCondition = true;
                } else {
                    this.databaseHelper.activateStageDay(this.databaseHelper.getActivePlanId(), this.databaseHelper.getActiveStageId(), trainingPlan.getDayNr() + 1);
                }

                DradatroPushUpAppWidgetProvider.notifyDatabaseChanged(getApplicationContext());

                // The reminder is set for the plan's rest days from now, keeping the current hour
                // and minute but zeroing seconds and milliseconds.
                final int rest = trainingPlan.getNextTraining();

                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                cal.add(Calendar.DAY_OF_MONTH, rest);
                FormatUtils.scheduleNotification(this, cal, false);

                if (stageUpgradeCondition) {
                    EventManager.getInstance().fire(new AwardEvent());
                }


                // Without a new record, a motivation number from 0 to 5 is drawn; rounding random
                // × 5 makes 0 and 5 half as likely as 1 to 4.
                final boolean newRecord = previousBest < maxSetCount;
                if(newRecord) {
                    PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
                } else {
                    PushUpViewModel.getInstance().getMainViewModel().motivationNumber.set((int) Math.round(Math.random() * 5));
                }

                final Context context = this.getApplicationContext();
                final TaskStackBuilder builder = TaskStackBuilder.create(context);
                builder.addNextIntent(FormatUtils.createMainIntent(context));
                // Builds a stack of the main screen and then the sharing screen, so going back
                // from sharing lands on the main screen.
                builder.addNextIntent(new Intent(context, SocialSharingActivity.class).putExtra("newRecord", newRecord));
                builder.startActivities();

                EventTracker.getInstance().trackEvent("session_saved");
                finish();

                previousBest = -1;
                beginPause = false;
            } else {
                // Stores the set's planned target rather than currentCount, since the count has
                // run down to zero by now.
                totalCount += currentSet.getSetValue();
                this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber, ExerciseMode.SET,
                        currentSet.getSetValue(), startTime, endTime);
                final int bestCount = this.databaseHelper.getBestPushups(this);
                // Keeps the larger of this target and the stored best for the record display.
                if (currentSet.getSetValue() > bestCount) {
                    this.bestRecord = currentSet.getSetValue();
                } else {
                    this.bestRecord = bestCount;
                }

                if (currentSet.getSetValue() > maxSetCount) {
                    maxSetCount = currentSet.getSetValue();
                }
                beginPause = true;
            }

            if (beginPause) {
                // set the pause time
                pauseActive = true;

                // The entry after the finished set is its pause: after set 1, get(1) is the first
                // pause.
                currentSet = trainingPlan.getSets().get(setNumber);

                // The finished set's view is at position and the divider after it at position + 1;
                // adding 2 moves position onto the next set's view.
                currentSetView = (TextView) setContainer.getChildAt(position);
                currentSetIcon = (ImageView) setContainer.getChildAt(position + 1);
                currentSetIcon.setImageResource(R.drawable.arrow_pause_active);

                //Show pause time
                counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
                counterView.setTypeface(FormatUtils.loadTypeface(this));

                labelView.setVisibility(View.GONE);

                subtextView.setVisibility(View.VISIBLE);
                subtextView.setText(getString(R.string.pause).toUpperCase(Locale.getDefault()));
                subtextView.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
                subtextView.setTypeface(FormatUtils.loadTypeface(this));

                progressLabel.setVisibility(View.GONE);
                recordLabel.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);

                scrollView.scrollTo(scrollView.getWidth(), 0);
                position += 2;
                // The pause length comes from the plan entry's value.
                pauseCountdown = currentSet.getSetValue();
                animateCounter(0, pauseCountdown - 1, pauseCountdown, 700, true);

                //show skip button.
                inflater.inflate(R.layout.button_panel_item, buttonPanel, true);
                Button skipBtn = (Button) buttonPanel.getChildAt(1);
                skipBtn.setText(getString(R.string.skip_pause).toUpperCase(Locale.getDefault()));
                skipBtn.setOnClickListener(skipPauseListener);

                schedulePauseTimer();

                EventManager.getInstance().fire(new RestNowSpeakEvent());

                // setNumber now names the pause, so the pause row and the next get(setNumber) both
                // use it.
                setNumber += 1;
                currentlyActiveIsSet = false;
                startTime = System.currentTimeMillis();
            }
        } else {
            // The skip button, the panel's last child, is removed; the pause is stored in whole
            // seconds while totalPauseTime adds milliseconds.
            if (pauseActive) {
                stopTimer();

                stopPauseTimer();

                // remove skip button
                View view = buttonPanel.getChildAt(buttonPanel.getChildCount() - 1);
                if (view != null) {
                    buttonPanel.removeView(view);
                }

                final long current = System.currentTimeMillis();
                final int duration = (int) ((current - startTime) / 1000);
                totalPauseTime += (int) (current - startTime);
                this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber, ExerciseMode.PAUSE, duration,
                        startTime, current);
                pauseActive = false;
            }

            Logger.debug("dradatroFitnessApps", "startPushUps");

            // Fetches the next set entry: after pause 2, get(2) is the second set.
            currentSet = trainingPlan.getSets().get(setNumber);
            currentCount = currentSet.getSetValue();
            EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(currentCount));

            currentSetView = (TextView) setContainer.getChildAt(position);
            currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
            currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);

            if (currentSetIcon != null) {
                currentSetIcon.setImageResource(R.drawable.arrow_pause);
            }

            counterView.setText(String.valueOf(currentCount));
            counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
            counterView.setTypeface(FormatUtils.loadTypeface(this));

            labelView.setVisibility(View.VISIBLE);
            labelView.setText(formatValue(0));

            subtextView.setVisibility(View.VISIBLE);
            subtextView.setText(getString(R.string.to_go).toUpperCase(Locale.getDefault()));
            subtextView.setTextAppearance(this, R.style.push_up_counter_subtext);
            subtextView.setTypeface(FormatUtils.loadTypeface(this));

            progressLabel.setVisibility(View.VISIBLE);
            recordView.setText(String.valueOf(this.bestRecord));
            recordLabel.setVisibility(View.VISIBLE);
            // On this screen the total shows the reps left in the day, not the reps done.
            totalView.setText(String.valueOf(remainingReps));

            animateCounter(0, currentCount, 0, 500, false);

            // After the increment, setNumber names this set; it equals itemCount only on the last
            // one.
            setNumber++;
            currentlyActiveIsSet = true;

            if (setNumber == itemCount && this.bestRecord >= 20) {
                // flag was cleared in initSession and is set only on the last set when the record
                // is 20 or more.
                flag = true;
            }

            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Removes pending advance messages, the counter animation, the countdown and the timers
        // before deciding, so nothing moves on while the dialog is open.
        delayHandler.removeMessages(0);
        stopCounterAnimation();

        cancelCountdown();

        suspendTimers();

        // When the day is done, nextStep closes the last set and finishes directly.
        if (setNumber == itemCount && trainingFinished) {
            nextStep();
        } else {
            final Dialog finishDialog = DialogHelper.createDialogFromResourcesWithButtons(this, R.string.dialog_leave_training_title,
                    R.string.dialog_leave_training_message, R.string.dialog_continue, new LeaveContinueListener(this),
                    R.string.exit, new TrainingFinishCallback(this));
            // Dismissing the dialog without a button goes to its own cancel listener.
            finishDialog.setOnCancelListener(new TrainingCancelListener(this));
            DialogHelper.showDialog(this, finishDialog);
        }
    }

    /**
     * "Continue" in the leave dialog, or the dialog cancelled: the session goes on.
     */
    final void onLeaveConfirmed(Dialog dialog) {
        // Dismisses the dialog, then restarts the timers that onBackPressed suspended.
        DialogHelper.dismissDialog(this, dialog);
        resumeTimers();
    }

    @Override
    protected final synchronized void onCountdownFinished() {
        super.onCountdownFinished();

        // The end of the countdown posts the same advance signal that finished sets and triggers
        // use.
        delayHandler.sendEmptyMessage(0);
    }
}
