/*
 * Runs an open-ended push-up session in which the user does as many sets as they like, separated
 * by pauses. Every counted rep enters onCountValueChanged, which does one of four things: starts a
 * five-step get-ready countdown, ends the pause and opens a set, ignores the tap, or updates the
 * running set. If no rep comes for seven seconds, the handler's message 0 leads to finishSet,
 * which stores the set through finishPushUps and opens a pause via startPause.
 * currentlyActiveIsSet, isCountdown, setNumber and startTime are shared by all these paths and
 * together tell whether a set, a pause or a countdown is running and when it began. finishSession
 * writes the session totals and leaves for the sharing screen or the main screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.helpers.ScreenTracker;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Session screen that records the trial that the user actually executes.
 */
public class PushUpRecordActivity extends PushUpActivity {

    /**
     * Message 0 on this handler is the inactivity timeout: each rep removes and re-posts it, and
     * every exit path removes it so that a late timeout cannot close a set.
     */
    final PushUpHandler handler = new PushUpHandler(this);
    /**
     * Stays -1 until the first saved set reads the stored best, before that set is written, so
     * finishSession compares this session's largest set against the best from earlier sessions
     * only.
     */
    private int previousBest = -1;

    /**
     * True from the tap that ends a pause until the next set starts; it turns counting off through
     * isCountingAllowed, and taps during it only log.
     */
    boolean isCountdown;

    /**
     * One timer serves every pause of the activity; it is cancelled only in onDestroy, and a
     * cancelled Timer accepts no further tasks.
     */
    Timer pauseTimer = new Timer();
    /**
     * A fresh task is made for each pause, because a java.util.TimerTask cannot be scheduled a
     * second time.
     */
    TimerTask pauseTask;

    /**
     * Start in milliseconds of the running set or pause; startSet and startPause set it, and it
     * becomes the start of the row written when that set or pause ends.
     */
    long startTime;

    /**
     * Called from the inactivity handler: closes the current set and starts a pause.
     */
    private void startPause() {
        // Appends a divider and an empty item for the set that will follow this pause; the
        // finished set's view stays in place with its count.
        currentSetIcon = createSetDivider();
        currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
        setContainer.addView(currentSetIcon);
        setContainer.addView(currentSetView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        currentSetView.setText("0");
        currentSetIcon.setImageResource(R.drawable.arrow_pause_active);

        counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterView.setTypeface(FormatUtils.loadTypeface(this));

        labelView.setVisibility(View.GONE);

        subtextView.setVisibility(View.VISIBLE);
        subtextView.setText(getString(R.string.tap_to_continue).toString().toUpperCase());

        progressLabel.setVisibility(View.GONE);
        recordLabel.setVisibility(View.GONE);
        pauseHintView.setVisibility(View.VISIBLE);

        // Scrolls to the end so the newest items are visible; position moves by two because each
        // pause adds one divider and one set view.
        scrollView.scrollTo(scrollView.getWidth(), 0);
        position += 2;
        animateCounter(currentCount, 0, R.string.pause, 300, false);

        EventManager.getInstance().fire(new RestNowSpeakEvent());

        // Pauses take their own numbers alongside sets, so with the first set as 1 the rows run
        // set 1, pause 2, set 3; startSet increments again.
        setNumber++;
        currentlyActiveIsSet = false;

        // the pause started with the last activity, 7 seconds ago
        startTime = System.currentTimeMillis() - 7000;
        // Ticks once right away and then every 1000 ms until the pause ends.
        pauseTask = new PauseTask(this);
        pauseTimer.scheduleAtFixedRate(pauseTask, 0, 1000);
    }

    /**
     * Called from the inactivity handler 7 seconds after the last rep of a set.
     */
    final void finishSet() {
        // A timeout that arrives during a pause or countdown does nothing; only a running set is
        // saved, with its end moved back by the 7 seconds of waiting.
        if (currentlyActiveIsSet) {
            finishPushUps(false);
            startPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps a session that starts in landscape fixed in landscape for its whole length.
        if (FormatUtils.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ScreenTracker.getInstance().trackScreen(getApplicationContext(), "session_record");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookHelper.publishInstall(this);
    }

	@Override
    protected void onDestroy() {
		super.onDestroy();

		// Drops a pending inactivity timeout so it cannot end a set after the activity is destroyed.
		handler.removeMessages(0);

		// Cancels the task and then the timer; purge drops the cancelled tasks from the timer's
		// queue.
		if (pauseTask != null) {
			pauseTask.cancel();
		}
		if (pauseTimer != null) {
			pauseTimer.cancel();
			pauseTimer.purge();
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();

		titleSwitcher.setCurrentText(getString(R.string.i_am_done).toUpperCase());

		titleView.setText(getString(R.string.overall).toUpperCase());

		// first set is empty
		counterView.setText("0");
		// position is the child index of the current set view in setContainer; the first set has
		// no divider in front of it, so it sits at 0.
		position = 0;

		currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
		setContainer.addView(currentSetView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		currentSetView.setText("0");

		subtextView.setText(getString(R.string.tap_to_continue).toString().toUpperCase());
	}

	@Override
	protected final View getContentView() {
        // The bound layout is built once and reused on later calls; it binds to the shared main
        // view model.
        if (rootView == null) {
            rootView = Binder.bindView(this,
                    Binder.inflateView(this, R.layout.activity_push_up, null, false),
                    PushUpViewModel.getInstance().getMainViewModel());
        }
		return rootView;
	}

	@Override
	protected final synchronized boolean onCountValueChanged(int currentType) {
		Logger.verbose("pushup", "onCountValueChanged, type: " + currentType);

        // While input is blocked, the tap is dropped, yet the method still reports it as handled.
        if (!isInputBlocked()) {
            // A tap during a pause with no countdown running starts the five-step countdown; a tap
            // once the countdown is at 1 or below ends the pause at once.
            if (!currentlyActiveIsSet && !isCountdown) {
                // short countdown before the next set starts
                isCountdown = true;
                pauseCountdown = 5;
                counterView.setText(formatCountdown(pauseCountdown));
                subtextView.setVisibility(View.GONE);
                EventManager.getInstance().fire(new GetReadyEvent());
                Logger.error("pushup", "onCountValueChanged, schedulePauseTimer");
                schedulePauseTimer();
                // Stops only the pause tick task; the Timer itself stays usable for the next
                // pause.
                pauseTask.cancel();
                pauseHintView.setVisibility(View.GONE);
            } else if (pauseCountdown <= 1 && !currentlyActiveIsSet) {
                isCountdown = false;
                Logger.error("pushup", "onCountValueChanged: finishPause, currentPause: " + pauseCountdown + ", currentlyActiveIsSet: " + currentlyActiveIsSet);

				stopTimer();

				stopPauseTimer();
				final long current = System.currentTimeMillis();


				// The row stores whole seconds, while totalPauseTime adds milliseconds: a 12,400
				// ms pause stores 12 and adds 12400. Because startTime was set 7 s back, the pause
				// includes the inactivity wait.
				final int duration = (int) ((current - startTime) / 1000);
				totalPauseTime += (int) (current - startTime);

				this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber, ExerciseMode.PAUSE, duration,
                        startTime, current);

				startSet();
            } else if (isCountdown) {
                Logger.info("pushup", "onCountValueChanged isCountdown");
            } else if (super.onCountValueChanged(currentType)) {
                Logger.error("pushup", "onCountValueChanged consumed");
            } else {
				// give initial feedback
                currentSetView.setText(String.valueOf(currentCount));

                // Each rep marks the set view active, which also covers the first rep after
                // startSet.
                currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
                currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);

                // Restart the 7 second inactivity timeout
                Logger.info("pushup", "onCountValueChanged send message to handler");
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 7000);

                // Shows saved sets plus the running one: totalCount 30 and 8 reps now displays 38,
                // since totalCount only grows in finishPushUps.
                totalView.setText(String.valueOf(totalCount + currentCount));
            }
        }

		// Every branch reports the event as handled.
		return true;
	}

    private void startSet() {
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);

        // currentSetIcon is null before the first pause; after a pause, its divider switches from
        // the active pause arrow back to the plain one.
        if (currentSetIcon != null) {
            currentSetIcon.setImageResource(R.drawable.arrow_pause);
        }

        counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterView.setTypeface(FormatUtils.loadTypeface(this));

        labelView.setVisibility(View.VISIBLE);
        labelView.setText(formatValue(0));

        subtextView.setVisibility(View.GONE);

        progressLabel.setVisibility(View.VISIBLE);
        recordView.setText(String.valueOf(bestRecord));
        // With setNumber still 0 this is the first set, so the record label and total keep their
        // initial state.
        if (setNumber > 0) {
            recordLabel.setVisibility(View.VISIBLE);
            totalView.setText(String.valueOf(totalCount));
        }

        // Incrementing before the first rep makes the first set number 1, the value finishPushUps
        // checks to begin the workout.
        setNumber++;
        currentlyActiveIsSet = true;

        currentCount = 0;
        counterView.setText(String.valueOf(currentCount));

		// save current time to begin next round
		startTime = System.currentTimeMillis();
	}

	private void finishPushUps(boolean recordTrialEnd) {
		Logger.error("pushup", "finishPushUps: recordTrialEnd: " + recordTrialEnd);

		stopTimer();

		// The set is added before the check, so a later set with zero reps is still stored once an
		// earlier set had reps.
		totalCount += currentCount;

		// If the user really did push sucessfully add a session to the database
		if (totalCount > 0) {
			// first set of this session
			if (setNumber == 1) {
				// The best is read and the workout begun before the first row is written, so
				// previousBest cannot include this session's set.
				previousBest = this.databaseHelper.getBestPushups(PushUpRecordActivity.this);
				this.beginWorkout(WorkoutType.RECORD, 0);
			}

			// We add the session to the db with this last set.
			final long end;

			// When the session is finished now, the set ends now; on the inactivity timeout (fired
			// at time t) it ends at t − 7000 ms, the time of the last rep.
			if (recordTrialEnd) {
				end = System.currentTimeMillis();
			} else {
				end = System.currentTimeMillis() - 7000;
			}

			this.databaseHelper.addSessionSet(viewModel.getMainViewModel().getSession().getInternalSessionId(), setNumber, ExerciseMode.SET, currentCount,
                    startTime, end);
			final int bestCount = this.databaseHelper.getBestPushups(PushUpRecordActivity.this);
			// Takes the larger of this set and the stored best: a set of 18 against a stored 25
			// keeps 25.
			if (currentCount > bestCount) {
                this.bestRecord = currentCount;
            } else {
                this.bestRecord = bestCount;
            }

			EventTracker.getInstance().trackEvent("session_saved");

			// Tracks the largest single set; finishSession writes it and compares it against
			// previousBest.
			if (currentCount > maxSetCount) {
                maxSetCount = currentCount;
            }
		}
	}

	public void onDoneClick(final View view) {
		onBackPressed();
	}

	@Override
	public synchronized void onBackPressed() {
        // Stops the inactivity timeout so it cannot end a set while the stop dialog is open.
        handler.removeMessages(0);


        if (isSessionEmpty()) {
            discardSession();

            // An empty session is discarded, and the main screen is started as a fresh task stack.
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(FormatUtils.createMainIntent(getApplicationContext())).startActivities();
            finish();
        } else {
            if (isCountdown) {
                cancelCountdown();
            }
            DialogHelper.showDialog(this,
                    DialogHelper.createDialogFromResourcesWithButtons(this, R.string.dialog_stop_training, R.string.dialog_stop_training_message,
                            R.string.ok, new StopConfirmListener(this), R.string.cancel, new StopCancelListener(this)));
        }
    }

	@Override
	protected final void onTriggerNext() {
        // An external trigger counts as one rep of type 1 through the same path as a tap.
        onCountValueChanged(1);
    }

	public final void finishSession() {
        handler.removeMessages(0);
        boolean newRecord = false;
        boolean updateResponseSent = false;
        // A running set is saved with the current time as its end, not backdated.
        if (currentlyActiveIsSet) {
            finishPushUps(true);
        }

        // With no reps at all nothing is written, and the user returns to the main screen.
        if (totalCount == 0) {
            updateResponseSent = false;
        } else {
            // This is the last set, add to the database
            final long sessionId = viewModel.getMainViewModel().getSession().getInternalSessionId();
            final long endTime = System.currentTimeMillis();
            // Calories come from the milliseconds elapsed since the session started.
            final int calories = FormatUtils.calculateCalories(endTime - viewModel.getMainViewModel().getSession().getStartTime());
            databaseHelper.updateSessionResults(sessionId, totalCount, maxSetCount, calories, endTime, false);
            DradatroPushUpAppWidgetProvider.notifyDatabaseChanged(getApplicationContext());
            updateResponseSent = true;
        }

        // A record needs at least one saved rep and a largest set above the earlier best:
        // previousBest 20 and maxSetCount 25 gives true.
        if (maxSetCount > 0 && previousBest < maxSetCount) {
			newRecord = true;
		}

        if(newRecord) {
            PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
        }

        // Results were written, so the sharing screen opens with the record flag; either way this
        // activity finishes.
        if (updateResponseSent) {
            // go to postscore screen
            Intent intent = new Intent(getApplicationContext(), SocialSharingActivity.class);
            intent.putExtra("newRecord", newRecord);
            startActivity(intent);

        } else {
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(FormatUtils.createMainIntent(getApplicationContext())).startActivities();
        }

        finish();
    }

    @Override
    protected final boolean isCountingAllowed() {
        // Counting is off only while the get-ready countdown runs.
        return !isCountdown;
    }

	@Override
	protected final boolean isSetActive() {
        return currentlyActiveIsSet;
    }

    @Override
	protected final void onCountdownFinished() {
		super.onCountdownFinished();

        // The end of the countdown opens the set; the record to beat is announced only when a
        // stored best above 0 exists.
        startSet();

        // announce the record to beat, if there is one
        if (PushUpDatabaseHelper.getInstance(this).getBestPushups(this) > 0) {
            EventManager.getInstance().fire(new BeatRecordSpeakEvent(bestRecord));
        }
    }
}
