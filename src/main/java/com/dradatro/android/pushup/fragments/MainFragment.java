/*
 * Shows the main training overview: it binds the layout to the main view model, fills text views,
 * star images and the progress bar from the database helper, and flips the container with a 3D
 * rotation to show a motivation, new-record or training-aborted message. onCreateView finds the
 * views, hides parts on low-density compact layouts and subscribes to session-aborted events.
 * onResume checks flags in the main view model, schedules a flip after 1 s and a flip-back click
 * after 10 s, then resets each flag. updateUI fills the statistics, and rotateContainer starts the
 * first half of each flip. Helper classes reach the container, motivationLayout, actionPopup and
 * the static layoutReady flag directly.
 */
package com.dradatro.android.pushup.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.view.dialog.ItemSelectionListener;
import com.dradatro.android.common.ui.view.dialog.ListDialog;
import com.dradatro.android.common.ui.view.dialog.ListDialogBuilder;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.ScreenState;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.helpers.DateLabelFormatter;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.helpers.Rotate3dAnimation;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Package-private so MainLayoutListener can use its view tree observer; on low-density layouts
     * this whole layout takes the clicks instead of the motivation button.
     */
    RelativeLayout motivationLayout;

    RelativeLayout nextTrainingLayout;

    private TextView trainingDayText;

    private TextView trainingDayDescText;

    /**
     * The view that rotateContainer flips; the flip runnables and FlipAnimationListener post their
     * work to it.
     */
    LinearLayout container;
    /**
     * Set from the result of initAd and used only by isLowDensityLayout, together with the screen
     * density.
     */
    private boolean useCompactLayout;

    private TextView recordText;

    private TextView recordDescText;

    private TextView trainingDayAmountText;

    private ProgressBar trainingProgressBar;

    private TextView nextTrainingDateText;

    private TextView nextTrainingSetsText;

    private TextView nextTrainingSetsSumText;

    private TextView nextTrainingTotalText;

    private Button motivationButton;

    private TextView motivationTitleText;

    private TextView motivationText;

    private TextView completedByText;

    private TextView pushUpsDoneText;

    private TextView pushUpsToGoText;

    private ImageView trainingLevelStar;

    private ImageView trainingLevelStarNext;

    private View spinnerOverflow;

    private Button tryRecordButton;

    /**
     * Static, so it is shared by every instance: true from onCreateView until onDestroyView.
     */
    private static boolean active;

    /**
     * Static; MainLayoutListener sets it after its first run, so later views skip registering that
     * listener and the voice-feedback check.
     */
    static boolean layoutReady = false;

    private PushUpDatabaseHelper trainingManager;

    /**
     * Built in updateUI only while the plan is still in progress and an active stage day exists;
     * SettingsClickListener shows it.
     */
    ListDialog actionPopup;

    /**
     * Maps popup positions to actions, so its position 0 and 1 must match the order of the two
     * addItem calls in updateUI.
     */
    private final ItemSelectionListener notificationListener = new NotificationDialogListener(this);

    /**
     * @return A new instance of {@link MainFragment}
     */
    public static MainFragment newInstance() {
        MainFragment result = new MainFragment();
        if (active) {
            result.updateUI();
        }
        return result;
    }

    @TargetApi(11)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound to the main view model before any view is looked up.
        View view = Binder.bindView(getActivity(), Binder.inflateView(getActivity(), R.layout.fragment_main, container, false), PushUpViewModel.getInstance().getMainViewModel());
        trainingManager = PushUpDatabaseHelper.getInstance(getActivity().getApplicationContext());

        // initAd reports whether the compact layout is in use; the result feeds
        // isLowDensityLayout.
        useCompactLayout = initAd(view, ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getMainBannerAdPath());

        trainingDayText = (TextView) view.findViewById(R.id.main_txt_training_day);
        trainingDayDescText = (TextView) view.findViewById(R.id.main_txt_training_day_desc);
        recordDescText = (TextView) view.findViewById(R.id.main_txt_record_desc);
        recordText = (TextView) view.findViewById(R.id.main_txt_record);
        trainingDayAmountText = (TextView) view.findViewById(R.id.main_txt_training_day_amount);
        trainingProgressBar = (ProgressBar) view.findViewById(R.id.main_prb_training);
        nextTrainingDateText = (TextView) view.findViewById(R.id.main_txt_next_training_date);
        nextTrainingSetsText = (TextView) view.findViewById(R.id.main_txt_next_training_sets);
        nextTrainingSetsSumText = (TextView) view.findViewById(R.id.main_txt_next_training_sets_sum);
        nextTrainingTotalText = (TextView) view.findViewById(R.id.main_txt_next_training_total_push_ups);
        this.container = (LinearLayout) view.findViewById(R.id.main_ll_container);
        motivationLayout = (RelativeLayout) view.findViewById(R.id.main_rl_motivation);
        nextTrainingLayout = (RelativeLayout) view.findViewById(R.id.main_rl_next_training);
        motivationButton = (Button) view.findViewById(R.id.main_btn_motivation);
        motivationTitleText = (TextView) view.findViewById(R.id.main_txt_motivation_title);
        motivationText = (TextView) view.findViewById(R.id.main_txt_motivation);
        completedByText = (TextView) view.findViewById(R.id.main_txt_completed_by);
        pushUpsDoneText = (TextView) view.findViewById(R.id.main_txt_pushups_done);
        pushUpsToGoText = (TextView) view.findViewById(R.id.main_txt_pushups_to_go);
        trainingLevelStar = (ImageView) view.findViewById(R.id.main_img_traininglvl_star);
        trainingLevelStarNext = (ImageView) view.findViewById(R.id.main_img_traininglvl_star_next);

        // On low-density compact layouts the total row and its separator are hidden, and the sum
        // shown next to the sets, such as "(42)", takes their place.
        if (isLowDensityLayout()) {
            view.findViewById(R.id.main_ll_next_training_total).setVisibility(View.GONE);
            view.findViewById(R.id.main_ll_separator3).setVisibility(View.GONE);
            nextTrainingSetsSumText.setVisibility(View.VISIBLE);
        }

        tryRecordButton = (Button) view.findViewById(R.id.try_record_button);
        tryRecordButton.setText(R.string.try_record_pro);
        spinnerOverflow = view.findViewById(R.id.main_spinner_overflow);


        // The same typeface is loaded once and applied to the record, training day and completion
        // texts.
        Typeface face1 = FormatUtils.loadTypeface(getActivity().getApplicationContext());

        recordText.setTypeface(face1);
        recordDescText.setTypeface(face1);

        trainingDayText.setTypeface(face1);
        trainingDayDescText.setTypeface(face1);
        trainingDayAmountText.setTypeface(face1);

        completedByText.setTypeface(face1);
        pushUpsDoneText.setTypeface(face1);
        pushUpsToGoText.setTypeface(face1);

        formatCaption(view, R.id.fragment_main_replace_1);
        formatCaption(view, R.id.fragment_main_replace_2);
        formatCaption(view, R.id.fragment_main_replace_3);

        // Registered only until MainLayoutListener has run once; the listener removes itself in
        // its first callback.
        if (!layoutReady) {
            view.findViewById(R.id.main_img_traininglvl_star).getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
        }

        // Both branches lead to the same case in onClick: the low-density layout makes the
        // motivation layout clickable and hides the button.
        if (isLowDensityLayout()) {
            motivationButton.setVisibility(View.GONE);
            motivationLayout.setClickable(true);
            motivationLayout.setOnClickListener(this);
        } else {
            motivationButton.setOnClickListener(this);
        }

        // Subscribes onSessionAborted by event name; onDestroyView unsubscribes so events no
        // longer reach a destroyed view.
        active = true;
        EventManager.getInstance().registerObserver(this, EventMethod.SESSION_ABORTED.getName(), SessionAbortedEvent.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        active = false;
        EventManager.getInstance().unregisterObserver(this, SessionAbortedEvent.class);
    }

    @SuppressWarnings("unused")
    protected void onSessionAborted(SessionAbortedEvent event) {
        if (event != null) {
            PushUpViewModel.getInstance().getMainViewModel().sessionAborted.set(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A value from 0 to 5 selects the string resource by name, so 3 loads "motivation_3";
        // after use the number is set to -1 so the message shows once.
        int motivationNumber = PushUpViewModel.getInstance().getMainViewModel().motivationNumber.get();
        if (motivationNumber >= 0 && motivationNumber < 6) {
            motivationTitleText.setText(R.string.dialog_lite_title);
            motivationText.setText(getResources().getIdentifier("motivation_" + motivationNumber, "string", getActivity().getPackageName()));

            // The flip runs 1000 ms after resume, and scheduleAutoDismiss flips back 10 s later
            // through a simulated click.
            container.postDelayed(new MotivationFlipRunnable(this), 1000L);
            scheduleAutoDismiss();
            EventManager.getInstance().fire(new MotivationEvent(motivationNumber));
            PushUpViewModel.getInstance().getMainViewModel().motivationNumber.set(-1);
        }
        // record
        if (PushUpViewModel.getInstance().getMainViewModel().newRecord.get()) {
            motivationTitleText.setText(R.string.dialog_lite_title);
            motivationText.setText(R.string.congratulations_new_record);

            container.postDelayed(new RecordFlipRunnable(this), 1000L);
            scheduleAutoDismiss();
            PushUpViewModel.getInstance().getMainViewModel().newRecord.set(false);
            EventManager.getInstance().fire(new CongratulationsRecordSpeakEvent());
        }
        // abort by user
        if (PushUpViewModel.getInstance().getMainViewModel().sessionAborted.get()) {
            // The three checks are independent; if more than one flag is set, later blocks
            // overwrite the texts and each posts its own flip.
            motivationTitleText.setText(R.string.training_canceled_title);
            motivationText.setText(R.string.training_canceled);

            container.postDelayed(new AbortFlipRunnable(this), 1000L);
            scheduleAutoDismiss();
            PushUpViewModel.getInstance().getMainViewModel().sessionAborted.set(false);
        }
    }

    /**
     * Clicks the same view that onClick listens on for this layout, so the automatic dismissal
     * takes the normal flip-back path.
     */
    private void scheduleAutoDismiss() {
        final View v = isLowDensityLayout() ? motivationLayout : motivationButton;
        v.postDelayed(new DelayedClickRunnable(this, v), 10000L);
    }

    /**
     * Check if the compact layout is used and the density is too low for a layout
     * @return true, if the compact layout is used and the densityDpi is too low
     */
    private boolean isLowDensityLayout() {
        // Only the compact layout counts, and only at 240 dpi or less; a 320 dpi screen keeps the
        // full layout.
        return useCompactLayout && getResources().getDisplayMetrics().densityDpi <= 240;
    }

    @Override
    public final void updateUI() {
        // Does nothing until an activity is attached; the database helper is fetched here too in
        // case onCreateView has not run.
        if (getActivity() != null) {
            if (trainingManager == null) {
                trainingManager = PushUpDatabaseHelper.getInstance(getActivity().getApplicationContext());
            }

            int activeStageId = trainingManager.getActiveStageId();
            int activePlanId;
            // With no active stage, the active plan is used, or plan 1 if none is set; the first
            // stage of that plan is taken and its day 1 is activated.
            if (activeStageId <= 0) {
                // activate default training plan
                activePlanId = trainingManager.getActivePlanId();
                if (activePlanId <= 0) {
                    AppConfigAccessor.getInstance();
                    activePlanId = 1;
                }

                activeStageId = trainingManager.getStages(activePlanId).get(0).getId();
                trainingManager.activateStageDay(activePlanId, activeStageId, 1);
            }

            // The number of days in the stage is both the progress maximum and the shown amount; a
            // 30-day stage gives a bar from 0 to 30.
            int numberActiveTrainingDays = trainingManager.getStageDaysCount(activeStageId);

            int maxNumberPushups = trainingManager.getBestPushups(getActivity());
            // Read again because the value above was set only in the fallback branch.
            activePlanId = trainingManager.getActivePlanId();
            int numberOfStages = trainingManager.getStagesCount(activePlanId);

            Stage activeStage = trainingManager.getStage(activeStageId);
            int stageNumber = activeStage.getNumber();

            trainingProgressBar.setMax(numberActiveTrainingDays);
            recordText.setText(String.valueOf(maxNumberPushups));

            trainingDayAmountText.setText(String.valueOf(numberActiveTrainingDays));

            String imageName = trainingManager.getStageImageResource(activeStage.getId(), ScreenState.MAIN_PROGRESS);

            // The first stage shows its own image with star_level_2 as the next level, the last
            // stage shows its image with level_finish, and middle stages use fixed star images;
            // every branch skips when the image name is null.
            if (stageNumber == 1) {
                if (imageName != null) {
                    int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
                    trainingLevelStarNext.setImageResource(R.drawable.star_level_2);
                    trainingLevelStar.setImageResource(drawableResourceId);
                }
            } else if (stageNumber == numberOfStages) {
                if (imageName != null) {
                    int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
                    trainingLevelStarNext.setImageResource(R.drawable.level_finish);
                    trainingLevelStar.setImageResource(drawableResourceId);
                }
            } else {
                if (imageName != null) {
                    trainingLevelStarNext.setImageResource(R.drawable.star_level_3);
                    trainingLevelStar.setImageResource(R.drawable.star_level_2);
                }
            }

            // check if plan is completed
            if (!PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded() &&
                    !PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isTrainingPlanCompleted()) {
                // no this not completed before maybe some training days are already done
                Calendar completedByCal = GregorianCalendar.getInstance();

                // Reached only while neither the stage-upgraded nor the plan-completed flag is
                // set. dayNr - 1 is the last finished day: with active day 5, day 4 is shown as
                // current, and the days remaining after it are added to today to give the
                // completion date.
                StageDay lastStageDay = trainingManager.getActiveStageDay();
                if (lastStageDay != null) {
                    StageDay currentStageDay = trainingManager.getStageDay(activeStageId, lastStageDay.getDayNr() - 1);
                    int totalRemainingDays = trainingManager.getRemainingDays(activeStageId, lastStageDay.getDayNr() - 1);
                    completedByCal.add(Calendar.DAY_OF_MONTH, totalRemainingDays);

                    // When no stage day exists for dayNr - 1, the day text and the progress both
                    // show 0.
                    if (currentStageDay != null) {
                        trainingDayText.setText(String.valueOf(currentStageDay.getDayNr()));
                        trainingProgressBar.setProgress(currentStageDay.getDayNr());
                    } else {
                        trainingDayText.setText("0");
                        trainingProgressBar.setProgress(0);
                    }

                    String dateStayString;
                    int totalReps;
                    int setSumAfter;
                    int setSumUpTo;

                    Calendar nextTrainingDate = FormatUtils.getNextTrainingDate(trainingManager);
                    dateStayString = DateLabelFormatter.getDateLabel(getActivity(), nextTrainingDate.getTime());
                    totalReps = lastStageDay.getTotalReps();
                    nextTrainingDateText.setText(dateStayString);
                    nextTrainingSetsText.setText(lastStageDay.getSetValuesText());
                    // The parenthesized sum is the text shown on low-density layouts, where the
                    // total row is hidden.
                    nextTrainingSetsSumText.setText("(" + String.valueOf(totalReps) + ")");
                    nextTrainingTotalText.setText(String.valueOf(totalReps));

                    // Both sums split the stage at the last finished day: the reps done up to it
                    // and the reps still to go after it.
                    setSumAfter = trainingManager.getSetSumAfter(activeStageId, lastStageDay.getDayNr() - 1);
                    setSumUpTo = trainingManager.getSetSumUpTo(activeStageId, lastStageDay.getDayNr() - 1);

                    completedByText.setText(DateLabelFormatter.formatDateShort(completedByCal.getTime()));
                    pushUpsDoneText.setText(String.valueOf(setSumUpTo));
                    pushUpsToGoText.setText(String.valueOf(setSumAfter));

                    // A new popup is built on each updateUI call; the items must stay in the order
                    // NotificationDialogListener expects.
                    actionPopup = new ListDialogBuilder(getActivity())
                            .setAnchorView(spinnerOverflow)
                            .enableHighlight()
                            .setListener(notificationListener)
                            .build();

                    actionPopup.addItem(getString(R.string.settings_notification));
                    actionPopup.addItem(getString(R.string.settings_entry_point));

                    // SettingsClickListener shows the popup built just above.
                    spinnerOverflow.setOnClickListener(new SettingsClickListener(this));
                }
            } else {
                // The plan is completed or the stage upgraded, so the progress is full and every
                // next-training field shows "-".
                trainingDayText.setText(String.valueOf(numberActiveTrainingDays));
                trainingProgressBar.setProgress(numberActiveTrainingDays);

                nextTrainingDateText.setText("-");
                nextTrainingSetsText.setText("-");
                nextTrainingSetsSumText.setText("-");
                nextTrainingTotalText.setText("-");

                StageDay lastStageDay = trainingManager.getActiveStageDay();
                if (lastStageDay != null) {

                    String lastDayDoneText;

                    // Unlike the in-progress branch, this sum includes the active day itself,
                    // which is why nothing is left to go.
                    int setSumUpto = trainingManager.getSetSumUpTo(activeStageId, lastStageDay.getDayNr());
                    // The latest training date of the active stage day becomes the completion
                    // date, or "-" when none is recorded.
                    Calendar lastTrainingDate = trainingManager.getLatestTrainingDate(lastStageDay.getId());
                    if (lastTrainingDate != null) {
                        lastDayDoneText = DateLabelFormatter.formatDateShort(lastTrainingDate.getTime());
                    } else {
                        lastDayDoneText = "-";
                    }

                    completedByText.setText(lastDayDoneText);
                    pushUpsDoneText.setText(String.valueOf(setSumUpto));
                    pushUpsToGoText.setText("0");
                } else {

                    // Without an active stage day there are no statistics, so every field shows
                    // "-".
                    pushUpsDoneText.setText("-");
                    pushUpsToGoText.setText("-");
                    completedByText.setText("-");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null-safe; both the motivation layout and the button lead to the same flip-back.
        if (v != null) {
            switch (v.getId()) {
                case R.id.main_rl_motivation:
                case R.id.main_btn_motivation:
                    if (motivationLayout.getVisibility() == View.VISIBLE) {
                        // Flips from 180 to 90 degrees with showOnEnd false, but only while the
                        // motivation layout is visible.
                        rotateContainer(180, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * First half of a flip: rotates from startAngle to 90 degrees over 300 ms, and fillAfter holds
     * the edge-on pose until FlipAnimationListener posts the second half with showOnEnd. Callers
     * pass 0 to show the message and 180 to hide it.
     */
    void rotateContainer(float startAngle, boolean showOnEnd) {
        // Find the center of the container
        final float centerX = container.getWidth() / 2.0f;
        // The pivot comes from the current size, so the container must already be laid out; a 400
        // x 300 container turns around (200, 150).
        final float centerY = container.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(startAngle, 90, centerX, centerY, true);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(this, showOnEnd));

        container.startAnimation(rotation);
    }

    /**
     * Check if voice feedback language needs to be updated and initiate the update if it does.
     */
    final void checkVoiceFeedbackUpdate() {
        // The check runs only while the flag is false, and the flag is set before any dialog is
        // shown, so repeat calls skip it while the flag stays true.
        PushUpAppSettings appSettingsCopy = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        if (!appSettingsCopy.voiceFeedbackUpdateAvailable.get()) {
            appSettingsCopy.voiceFeedbackUpdateAvailable.set(true);
            VoiceFeedbackLanguageInfo langInfo = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageInfo.get();
            // The dialog is offered only when a language is selected and an update exists for it.
            if (langInfo != null && langInfo.isUpdateAvailable()) {
                showVoiceDownloadDialog(langInfo);
            }
        }
    }

    /**
     * Show new dialog to inform the user about available language pack.
     *
     * @param languageInfo
     *            The language information
     */
    final void showVoiceDownloadDialog(final VoiceFeedbackLanguageInfo languageInfo) {
        // OK starts the download through VoiceDownloadConfirmListener; Cancel only hands the
        // dialog back to DialogHelper.
        final DialogActionListener okAction = new VoiceDownloadConfirmListener(this, languageInfo);
        final ButtonCallback cancelAction = new VoiceDownloadCancelListener(this);

        // The body uses the update text or the initial-download text, each filled with the
        // language's long name.
        final String body = getString(languageInfo.isUpdateAvailable() ? R.string.voice_download_update_available : R.string.initial_voice_download,
                languageInfo.getLanguageLongFormat(getActivity()));

        Dialog dialog = DialogHelper.createDialogWithButtons(getActivity(), getString(R.string.initial_voice_download_title), body, getString(R.string.ok), okAction,
                getString(R.string.cancel), cancelAction);

        DialogHelper.showDialog(getActivity(), dialog);
    }
}
