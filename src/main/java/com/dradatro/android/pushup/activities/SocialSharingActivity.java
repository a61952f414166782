/*
 * Shows the post-workout sharing screen for the session just finished, and on leaving walks a
 * fixed chain of follow-up screens. The session is reloaded from the database, bound to the shared
 * social-sharing view model, and uploaded automatically when the user is logged in. Done or Back
 * leads, in order of precedence, to a cross-promotion screen at one specific session count, the
 * stage chooser after a training stage upgrade, a one-time Facebook friends invite, an app rating
 * dialog, or the main screen. Results for request codes 8, 9, 10 and 101 continue the chain in
 * onActivityResult.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.ActivityType;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.SocialSharingViewModel;

import gueei.binding.Binder;

public class SocialSharingActivity extends DradatroBaseFragmentActivity
{
    private TextView motivationText;

    private boolean isNewRecord;

    private Session2 session;

    /**
     * -1 is a sentinel that no session id matches, so the first onStart always initializes the
     * view model.
     */
    private long lastSessionId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model's session only supplies the internal id; the stored copy is reloaded from
        // the database and used from here on.
        this.session = PushUpViewModel.getInstance().getMainViewModel().getSession();
        this.session = PushUpDatabaseHelper.getInstance(getApplicationContext()).getSession(this.session.getInternalSessionId());
        PushUpViewModel.getInstance().createSocialSharingViewModel(this);
        setContentView(Binder.bindView(this, Binder
                .inflateView(this, R.layout.activity_social_sharing, null, false), PushUpViewModel.getInstance().getSocialSharingViewModel()));
        motivationText = (TextView) findViewById(R.id.social_sharing_txt_motivation);
        final Intent intent = getIntent();
        // A missing extra leaves isNewRecord false, which hides the motivation text.
        if (intent != null && intent.hasExtra("newRecord"))
        {
            isNewRecord = intent.getBooleanExtra("newRecord", false);
        }
        setupActionBar();
        if (isNewRecord)
        {
            motivationText.setVisibility(View.VISIBLE);
            motivationText.setText(getString(R.string.congratulations_new_record));
        }
        else
        {
            motivationText.setVisibility(View.GONE);
        }
        FitnessConfigHelper.getTracker().trackScreen(this, "session_upload");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart also runs when returning from screens started below; comparing with the last
        // handled id limits setSession, initUI and the automatic upload to one run per session.
        if (this.session.getInternalSessionId() != lastSessionId)
        {
            final SocialSharingViewModel viewModel = PushUpViewModel.getInstance().getSocialSharingViewModel();
            viewModel.setSession(this.session, isNewRecord);
            viewModel.initUI(this);
            final boolean isUserLoggedIn = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
            if (isUserLoggedIn)
            {
                viewModel.commandRtUpload.Invoke(new View(this), null);
            }
            lastSessionId = this.session.getInternalSessionId();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.publishInstall(this);
    }

    /**
     * Done and Back both route to onSharingDone, so Back cannot skip the follow-up chain.
     */
    @Override
    public void onDoneClick()
    {
        onSharingDone();
    }

    @Override
    public void onBackPressed()
    {
        onSharingDone();
    }

    private void onSharingDone()
    {
        final boolean adShowingEnabled = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().enableCrossPromoScreen.get();

        // Cross-promo appears on exactly one session count: the third for pro builds and the
        // second for others. For example, a non-pro user at count 2 is sent there and the method
        // returns; that screen's result (code 10) then goes straight to returnToMain.
        if (adShowingEnabled)
        {
            final boolean isProUser = AppState.getInstance().getProjectConfiguration().isProVersion();
                final int sessionCount = PushUpDatabaseHelper.getInstance(this).getPushupSessionCount();

                if (isProUser && sessionCount == 3)
                {
                    Intent intent = new Intent(this, CrossPromoActivity.class);
                    startActivityForResult(intent, 10);
                    return;
                }
                if (!isProUser && sessionCount == 2)
                {
                    Intent intent = new Intent(this, CrossPromoActivity.class);
                    startActivityForResult(intent, 10);
                    return;
                }
        }

        // The stage chooser opens only for training sessions after a stage upgrade; a successful
        // result (code 8) continues with the rating check.
        if ((PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings()).isStageUpgraded() && this.session.getType() == WorkoutType.TRAINING)
        {
            final Intent intent = new Intent(getApplicationContext(), StageChooseActivity.class);
            startActivityForResult(intent, 8);
        }
        else
        {
            ViewModel appState = ViewModel.getInstance();
            final User userSettings = appState.getSettingsViewModel().getUserSettings();
            final boolean hasFacebookAccessToken = userSettings.hasFacebookAccessToken();
            final PushUpGeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
            final boolean invitationShown = settings.facebookInviteWasShown.get();
            // The flag is set before the invite starts, so later calls skip it; the invite is
            // offered only to users with a Facebook access token.
            if (!invitationShown && hasFacebookAccessToken)
            {
                PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookInviteWasShown.set(true);
                startActivity(new Intent(this, FacebookFriendsActivity.class));
            }
            else
            {
                showAppRatingOrReturn();
            }
        }
    }

    /**
     * Shows a rating dialog built from the project's display name and three listeners when
     * shouldShowAppRating agrees, otherwise leaves for the main screen.
     */
    private void showAppRatingOrReturn()
    {
        final Context context = getApplicationContext();
        final boolean showRating = this.shouldShowAppRating(context);
        if (showRating)
        {
            AppRatingRateListener rateClickListener = new AppRatingRateListener(this);
            AppRatingDeniedListener neverClickListener = new AppRatingDeniedListener(this);
            AppRatingLaterListener cancelListener = new AppRatingLaterListener(this);

            DialogBuilder builder = new DialogBuilder(this);
            builder.configureAll(getString(ResourceIds.ratingTitle, AppState.getInstance().getProjectConfiguration().getDisplayName(this)),
                    getString(ResourceIds.ratingMessage, AppState.getInstance().getProjectConfiguration().getDisplayName(this)),
                    getString(ResourceIds.rateButtonText), getString(ResourceIds.denyButtonText), rateClickListener, neverClickListener, cancelListener);
            Dialog dialog = builder.getDialog();
            // Non-cancelable, so the back key cannot dismiss the dialog.
            dialog.setCancelable(false);
            DialogHelper.showDialog(this, dialog);
        }
        else
        {
            returnToMain();
        }
    }

    /**
     * Both the app-level allowAppRating flag and the user-level appRatingEnabled flag must be
     * true. Before the first display (last display time 0), any count of 3 or more qualifies;
     * afterwards only multiples of 3 do, e.g. 6 or 9 sessions show it but 7 does not. The session
     * read here is the main view model's, not the reloaded field.
     */
    private boolean shouldShowAppRating(final Context context)
    {

        boolean showRating = false;

        if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().allowAppRating.get())
        {
            final Session2 session = PushUpViewModel.getInstance().getMainViewModel().getSession();

            int sessionCount = PushUpDatabaseHelper.getInstance(context).getPushupSessionCount();
            long duration = session.getEndTime() - session.getStartTime();
            long totalPush = session.getPushupsSum();

            final PushUpGeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
            boolean appratingEnabled = settings.appRatingEnabled.get();
            long lastDisplay = settings.appRatingLastDisplayTime.get();

            if (appratingEnabled && (totalPush >= 0 || duration >= 0))
            {
                if (lastDisplay == 0l)
                {
                    if (sessionCount >= 3)
                    {
                        showRating = true;
                        Logger.log("AppRatingHelper", "Showing App rating for the first time"); //$NON-NLS-1$
                    }
                }
                else if (sessionCount % 3 == 0 && sessionCount >= 3)
                {
                    showRating = true;
                    Logger.log("AppRatingHelper", "Showing app after " + sessionCount + " sessions"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }

        return showRating;
    }

    /**
     * Starts the main screen as a new TaskStackBuilder stack, then finishes this activity.
     */
    final void returnToMain()
    {

        Session2 session = PushUpViewModel.getInstance().getMainViewModel().getSession();

        if (session != null && session.getType() != null)
        {
            WorkoutType type = session.getType();

            ActivityType typeForTracking;
            switch (type)
            {
                case TRAINING:
                    typeForTracking = ActivityType.Training;
                    break;

                default:
                    typeForTracking = ActivityType.Record;
                    break;
            }

            session.getServerSessionId();

        }

        TaskStackBuilder.create(getApplicationContext()).addNextIntent(FormatUtils.createMainIntent(getApplicationContext())).startActivities();
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {

        // Every result is first offered to the Facebook helper, whatever its request code.
        FacebookHelper.onActivityResult(this, requestCode, resultCode, data);

        // Codes 8 and 9 act only on RESULT_OK: 8 continues to the rating check, and 9 repeats the
        // automatic upload if the user is now logged in.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 8:
                {
                    showAppRatingOrReturn();
                }

                break;

                case 9:
                {
                    final boolean isUserLoggedIn = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
                    if (isUserLoggedIn)
                    {
                        PushUpViewModel.getInstance().getSocialSharingViewModel().commandRtUpload.Invoke(new View(this), null);
                    }
                    break;
                }
            }
        }
        // Code 101 passes any result code to the Google+ handler, and code 10, from cross-promo,
        // returns to main even when that screen was cancelled.
        if (requestCode == 101)
        {
            PushUpViewModel.getInstance().getSocialSharingViewModel().onActivityResultGplus(resultCode);
        }
        else
        {
            if (requestCode == 10)
            {
                returnToMain();
            }
        }
    }
}
