package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.detection.MotionListener;
import com.dradatro.android.pushup.detection.MotionType;
import com.dradatro.android.pushup.detection.PushUpModule;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;
import java.util.Timer;

/**
 * Base of the record and training session screens. It binds the counter views, runs the start
 * countdown (TrainingTimerTask), the pause countdown (CountdownTimerTask) and the counter
 * animation, and counts repetitions from taps on the counter and from the motion sensor through
 * PushUpModule. Subclasses decide what a repetition, the end of the start countdown
 * (onCountdownFinished) and the end of a pause countdown (onTriggerNext) mean.
 */
public abstract class PushUpActivity extends Activity implements MotionListener, View.OnClickListener {

    /** Seconds counted down before the first set. */
    private static final int START_COUNTDOWN_SECONDS = 5;

    TextView counterView;
    TextView counterLabelView;
    TextView titleView;
    TextView labelView;
    TextView subtextView;
    TextView progressLabel;
    TextView recordLabel;
    TextView recordView;
    TextView totalView;
    TextView durationView;
    TextSwitcher titleSwitcher;
    View overlayView;
    View pauseHintView;
    View doneButton;
    View rootView;
    LinearLayout setContainer;
    ViewGroup buttonPanel;
    HorizontalScrollView scrollView;
    TextView currentSetView;
    ImageView currentSetIcon;
    LayoutInflater inflater;

    PushUpDatabaseHelper databaseHelper;
    PushUpViewModel viewModel;

    /** Seconds left of the pause countdown. */
    int countdownValue;
    /** Seconds left of the start countdown. */
    int remainingSeconds;
    int currentCount;
    int totalCount;
    int maxSetCount;
    int bestRecord;
    /** Sets and pauses share one numbering: set 1, pause 2, set 3 and so on. */
    int setNumber;
    /** Child index of the current set view in setContainer. */
    int position;
    /** Length in seconds of the pause countdown schedulePauseTimer starts. */
    int pauseCountdown;
    /** Milliseconds. */
    int totalPauseTime;
    int remainingReps;
    /** Reps a set has to reach; negative when sets have no target (record). */
    int targetCount;
    boolean currentlyActiveIsSet;
    boolean pauseActive;
    boolean flag;

    /** Runs the start countdown. */
    Timer countdownTimer;
    /** Runs the pause countdown. */
    private Timer pauseCountdownTimer;
    private boolean startCountdownRunning;
    private boolean pauseCountdownSuspended;
    private ValueAnimator counterAnimator;
    private long sessionStartTime;

    private PushUpModule pushUpModule;
    private MotionType motionType;
    private boolean detecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseHelper = PushUpDatabaseHelper.getInstance(this);
        viewModel = PushUpViewModel.getInstance();
        inflater = getLayoutInflater();
        pushUpModule = new PushUpModule(this);
        motionType = AppConfigAccessor.getInstance().getFitnessSettings();

        setContentView(getContentView());
        initSession();
        initViews();
        onSetupFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSetDetection();
        stopCounterAnimation();
        stopTimer();
        stopCountdown();
    }

    protected abstract View getContentView();

    /**
     * Resets the counts of a new session. The session row is created with the first stored set
     * (beginWorkout).
     */
    protected void initSession() {
        currentCount = 0;
        totalCount = 0;
        maxSetCount = 0;
        setNumber = 0;
        position = 0;
        totalPauseTime = 0;
        targetCount = -1;
        currentlyActiveIsSet = false;
        pauseActive = false;
        bestRecord = databaseHelper.getBestPushups(this);
        viewModel.getMainViewModel().setSession(null);
    }

    protected void initViews() {
        titleSwitcher = (TextSwitcher) findViewById(R.id.push_up_title_switcher);
        titleView = (TextView) findViewById(R.id.push_up_title);
        labelView = (TextView) findViewById(R.id.push_up_label);
        counterView = (TextView) findViewById(R.id.push_up_counter);
        overlayView = findViewById(R.id.push_up_overlay);
        counterLabelView = (TextView) findViewById(R.id.push_up_counter_label);
        subtextView = (TextView) findViewById(R.id.push_up_subtext);
        pauseHintView = findViewById(R.id.push_up_pause_hint);
        progressLabel = (TextView) findViewById(R.id.push_up_progress_label);
        totalView = (TextView) findViewById(R.id.push_up_total);
        recordLabel = (TextView) findViewById(R.id.push_up_record_label);
        recordView = (TextView) findViewById(R.id.push_up_record);
        durationView = (TextView) findViewById(R.id.push_up_duration);
        scrollView = (HorizontalScrollView) findViewById(R.id.push_up_scroll);
        setContainer = (LinearLayout) findViewById(R.id.push_up_set_container);
        buttonPanel = (ViewGroup) findViewById(R.id.push_up_button_panel);
        doneButton = findViewById(R.id.push_up_done_button);

        counterView.setOnClickListener(this);
        recordView.setText(String.valueOf(bestRecord));
        totalView.setText(String.valueOf(remainingReps));
    }

    /**
     * Starts the start countdown; its end calls onCountdownFinished.
     */
    protected void onSetupFinished() {
        remainingSeconds = START_COUNTDOWN_SECONDS;
        startCountdownRunning = true;
        scheduleStartCountdown();
    }

    private void scheduleStartCountdown() {
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TrainingTimerTask(this, new PushUpCountdownCallback(this)), 0, 1000);
    }

    /**
     * The start countdown reached 0: the session starts counting.
     */
    final void continueAfterCountdown() {
        // a tick the timer posted before the countdown was cancelled comes after its end
        if (!startCountdownRunning) {
            return;
        }
        startCountdownRunning = false;
        sessionStartTime = System.currentTimeMillis();
        startSetDetection();
        onCountdownFinished();
    }

    protected void onCountdownFinished() {
    }

    final void clearCountdown() {
        remainingSeconds = 0;
        startCountdownRunning = false;
    }

    /** A tap on the counter. */
    @Override
    public void onClick(View view) {
        onCountValueChanged(0);
    }

    /** A repetition counted by the motion sensor. */
    @Override
    public void onMotionDetected() {
        onCountValueChanged(1);
    }

    /**
     * Counts one repetition of the running set: up while isCountingAllowed, else down to 0.
     * Returns true when the input was consumed here (no set running, input blocked, nothing left
     * to count down), false when the subclass goes on with the new currentCount.
     */
    protected boolean onCountValueChanged(int currentType) {
        if (isInputBlocked() || !isSetActive()) {
            return true;
        }
        if (isCountingAllowed()) {
            currentCount++;
        } else if (currentCount > 0) {
            currentCount--;
        } else {
            return true;
        }
        counterView.setText(String.valueOf(currentCount));
        counterLabelView.setText(FormatUtils.getQuantityText(this, currentCount));
        return false;
    }

    /** Moves on after a pause countdown ran out. */
    protected abstract void onTriggerNext();

    /** True while repetitions count up instead of down. */
    protected abstract boolean isCountingAllowed();

    protected abstract boolean isSetActive();

    /** No input counts during the start countdown and while the counter animates. */
    final boolean isInputBlocked() {
        return startCountdownRunning || counterAnimator != null;
    }

    final boolean isSessionEmpty() {
        return totalCount == 0 && currentCount == 0;
    }

    /**
     * Creates the session row and makes it the current session of the main view model.
     */
    final void beginWorkout(WorkoutType type, int stageDayId) {
        final Session2 session = new Session2();
        session.setType(type);
        session.setStageDayId(stageDayId);
        session.setStartTime(sessionStartTime);
        session.setEndTime(System.currentTimeMillis());
        session.setUserId(viewModel.getSettingsViewModel().getUserSettings().id.get());
        session.setSportType(((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getSportTypeId());
        session.setInternalSessionId(databaseHelper.addSession(session));
        viewModel.getMainViewModel().setSession(session);
    }

    /**
     * Marks a begun session as aborted and tells the main screen.
     */
    final void discardSession() {
        final Session2 session = viewModel.getMainViewModel().getSession();
        if (session != null) {
            databaseHelper.updateSessionResults(session.getInternalSessionId(), totalCount, maxSetCount, 0, System.currentTimeMillis(), true);
        }
        EventManager.getInstance().fire(new SessionAbortedEvent());
    }

    final void startSetDetection() {
        if (!detecting) {
            pushUpModule.beginMotionDetection(motionType);
            pushUpModule.addListener(this);
            detecting = true;
        }
    }

    final void stopSetDetection() {
        if (detecting) {
            pushUpModule.removeListener(this);
            pushUpModule.endMotionDetection(motionType);
            detecting = false;
        }
    }

    /** Seconds as m:ss. */
    final CharSequence formatValue(int seconds) {
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    final CharSequence formatCountdown(int seconds) {
        return formatValue(seconds);
    }

    /**
     * Animates the counter text from one number to another. At the end it shows formatValue of
     * stringResId when formatted, else the string stringResId when it is one.
     */
    final void animateCounter(int from, int to, int stringResId, int duration, boolean formatted) {
        stopCounterAnimation();
        counterAnimator = ValueAnimator.ofObject(new CounterTypeEvaluator(this, Easing.Decelerator, formatted), String.valueOf(from), String.valueOf(to));
        counterAnimator.setDuration(duration);
        counterAnimator.addUpdateListener(new CounterTextUpdateListener(this));
        counterAnimator.addListener(new CounterAnimatorListener(this, to, formatted, stringResId));
        counterAnimator.start();
    }

    final void onCounterAnimationEnd() {
        counterAnimator = null;
        counterView.setClickable(true);
    }

    final void stopCounterAnimation() {
        if (counterAnimator != null) {
            counterAnimator.cancel();
        }
    }

    /** Flashes the overlay over the counter when the start countdown ends. */
    final void flashCounter() {
        overlayView.setVisibility(View.VISIBLE);
        final ObjectAnimator fade = ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0f);
        fade.setDuration(500);
        fade.addListener(new HideViewAnimatorListener(this));
        fade.start();
    }

    /** Starts the pause countdown at pauseCountdown seconds. */
    final void schedulePauseTimer() {
        countdownValue = pauseCountdown;
        startCountdown();
    }

    final void stopPauseTimer() {
        stopCountdown();
        pauseCountdownSuspended = false;
    }

    /** (Re)starts the pause countdown from countdownValue; it ticks every second. */
    final void startCountdown() {
        stopCountdown();
        pauseCountdownTimer = new Timer();
        pauseCountdownTimer.scheduleAtFixedRate(new CountdownTimerTask(this), 1000, 1000);
    }

    final void stopCountdown() {
        if (pauseCountdownTimer != null) {
            pauseCountdownTimer.cancel();
            pauseCountdownTimer = null;
        }
    }

    /** Stops a running pause countdown until resumeTimers. */
    final void cancelCountdown() {
        if (pauseCountdownTimer != null) {
            stopCountdown();
            pauseCountdownSuspended = true;
        }
    }

    /** The pause countdown ran out: counting goes on with the next set. */
    final void finishCountdown() {
        stopCountdown();
        countdownValue = 0;
        pauseCountdown = 0;
        startSetDetection();
        onTriggerNext();
    }

    /** Stops the start countdown. */
    final void stopTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        startCountdownRunning = false;
    }

    /** Stops the start countdown until resumeTimers. */
    final void suspendTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /** Goes on with the countdowns that cancelCountdown and suspendTimers stopped. */
    final void resumeTimers() {
        if (startCountdownRunning) {
            scheduleStartCountdown();
        }
        if (pauseCountdownSuspended) {
            pauseCountdownSuspended = false;
            startCountdown();
        }
    }

    final ImageView createSetDivider() {
        final ImageView divider = new ImageView(this);
        divider.setImageResource(R.drawable.arrow_pause);
        return divider;
    }
}
