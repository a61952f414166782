/*
 * Each activity gets its own instance, made through PushUpViewModel.createSocialSharingViewModel.
 * setSession must be called before any upload or share, because those paths and notifyResult read
 * the session. initUI wires up whichever set of views the activity shows. Shares go out through
 * SocialMediaSharer, which reports back through the ShareListener methods here. The Google+ result
 * arrives separately through onActivityResultGplus. A successful upload goes on to fetch any new
 * badges, and the account switches update the auto-share settings.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.sharing.social.client.SharingClient;
import com.dradatro.android.common.sharing.social.client.SharingClientListener;
import com.dradatro.android.common.ui.notice.Notice;
import com.dradatro.android.common.ui.notice.NoticeConfigBuilder;
import com.dradatro.android.common.util.ShareListener;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.SocialMediaSharer;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.webservice.SessionUploadFactory;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import gueei.binding.Command;

/**
 * State and actions of the post-session screen and of the social network settings: uploads the
 * finished session, shares it to Facebook, Twitter or Google+ (codes 8, 4, 2 of the sharer) and
 * connects or disconnects the Facebook and Twitter accounts.
 */
public class SocialSharingViewModel implements ShareListener {

    /**
     * The tag used for every error this class logs.
     */
    private static final String TAG = "SocialSharingViewModel";

    /**
     * Uploads the session; a logged-in user's session gets its server id and the online mark.
     */
    public final Command commandRtUpload = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            // Called through data binding. It needs setSession to have been called, because
            // uploadSession reads the session id.
            uploadSession();
        }
    };

    private final Activity activity;
    private final SocialMediaSharer sharer;
    private final SharingClient twitterClient;
    /**
     * Stays null until setSession is called.
     */
    private Session2 session;
    /**
     * Chooses between the record-set share request and the session-completed share request.
     */
    private boolean newRecord;

    public SocialSharingViewModel(Activity activity) {
        this.activity = activity;
        this.sharer = new SocialMediaSharer(activity);
        // Because the listener is this instance, share outcomes come back to notifyResult and
        // notifyMessage.
        this.sharer.setListener(this);
        // Passes the API secret first and then the key, the order SharingClient's constructor
        // takes them.
        this.twitterClient = new SharingClient(activity, ProjectConfiguration.getApiSecret(), ProjectConfiguration.getApiKey());
    }

    public void setSession(Session2 session, boolean newRecord) {
        this.session = session;
        this.newRecord = newRecord;
    }

    /**
     * Joins the views of the post-session screen (share buttons) or of the social network settings
     * (account switches), whichever the activity shows.
     */
    public void initUI(Activity screen) {
        View facebookButton = screen.findViewById(R.id.social_sharing_btn_facebook);
        // A Facebook share button means this is the post-session screen. The Twitter and Google+
        // buttons are then looked up with no null check, so that layout must contain all three
        // buttons.
        if (facebookButton != null) {
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is built at click time, so it uses whatever session and
                    // newRecord are set at that moment.
                    sharer.shareFacebook(buildSessionShareRequest());
                }
            });
            screen.findViewById(R.id.social_sharing_btn_twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharer.shareTwitter(buildSessionShareRequest());
                }
            });
            screen.findViewById(R.id.social_sharing_btn_gplus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharer.shareGooglePlus(buildSessionShareRequest());
                }
            });
        }
        final CompoundButton facebookSwitch = (CompoundButton) screen.findViewById(R.id.social_settings_facebook);
        // A Facebook switch means this is the settings screen, and the Twitter switch is then
        // expected to be there as well.
        if (facebookSwitch != null) {
            // The switch is checked before its listener is attached, so setting the starting state
            // does not trigger connectFacebook. The Twitter switch below works the same way.
            facebookSwitch.setChecked(FacebookHelper.isSessionOpen(screen));
            facebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    connectFacebook(facebookSwitch, isChecked);
                }
            });
            final CompoundButton twitterSwitch = (CompoundButton) screen.findViewById(R.id.social_settings_twitter);
            twitterSwitch.setChecked(twitterClient.isAuthorized());
            twitterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    connectTwitter(twitterSwitch, isChecked);
                }
            });
        }
    }

    /**
     * The Google+ app returns under request 101; RESULT_OK means the post was shared.
     */
    public void onActivityResultGplus(int resultCode) {
        // Only success is reported. A cancelled or failed Google+ post shows no notice. Code 2 is
        // mapped to Google+ in notifyResult.
        if (resultCode == Activity.RESULT_OK) {
            notifyResult(2, true, null);
        }
    }

    final void uploadSession() {
        // Read here, before the request is sent, so the callback marks the same session.
        final long sessionId = session.getInternalSessionId();
        WebService.uploadRunSession(SessionUploadFactory.create(activity.getApplicationContext(), sessionId), new NetworkListener() {
            @Override
            public void onSuccess(int status, Object result) {
                Integer serverSessionId = ((RunSessionUploadResponse) result).getSessionId();
                // A null server id leaves the session unmarked, but the badge fetch still runs.
                if (serverSessionId != null) {
                    PushUpDatabaseHelper.getInstance(activity.getApplicationContext()).markSessionOnline(sessionId, serverSessionId);
                }
                fetchNewBadges();
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                // A failed upload is only logged: no retry happens and no badges are fetched.
                Logger.error(TAG, "session upload failed: " + status + ", " + message, exception);
            }
        });
    }

    /**
     * After an upload the server may have awarded badges: they are stored as new, so the main
     * screen shows them on its next resume. The last-update time advances as on the Me page.
     */
    private void fetchNewBadges() {
        final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Asks only for the gamification changes since the stored last-update time.
        WebService.getGamification(WebserviceRequestFactory.createGamificationRequest(user.gamificationLastUpdatedAt.get()), new NetworkListener() {
            @Override
            public void onSuccess(int status, Object result) {
                if (result instanceof GamificationResponse) {
                    user.gamificationLastUpdatedAt.set(((GamificationResponse) result).getNow());
                    FitnessDataStore.getInstance(activity.getApplicationContext()).saveGamificationResponse((GamificationResponse) result, false);
                }
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                Logger.error(TAG, "gamification update failed: " + status + ", " + message, exception);
            }
        });
    }

    /**
     * A new record shares the best set, any other session its total.
     */
    private Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> buildSessionShareRequest() {
        // Casts without a check, so it assumes the project configuration is a
        // FitnessAppConfiguration, as ProConfiguration is.
        int sportTypeId = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getSportTypeId();
        // The session duration is cast down to an int.
        int duration = (int) session.getDuration();
        if (newRecord) {
            return WebserviceRequestFactory.createSocialMediaRecordSetRequest(sportTypeId, session.getPushupsRecord(), duration);
        }
        return WebserviceRequestFactory.createSocialMediaSessionCompletedRequest(sportTypeId, session.getPushupsSum(), duration);
    }

    private void connectFacebook(final CompoundButton facebookSwitch, boolean connect) {
        final GeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        if (connect) {
            // a successful login also turns autoShareFacebook on
            FacebookHelper.login(activity, new FacebookLoginListener() {
                @Override
                public void onLoginSucceeded(String accessToken, long tokenExpirationTime) {
                }

                @Override
                public void onLoginFailed(boolean cancelled, Exception exception) {
                    // Unchecking the switch fires its listener with false, which calls
                    // connectFacebook again. That logs out and turns autoShareFacebook off.
                    facebookSwitch.setChecked(false);
                }
            });
        } else {
            FacebookHelper.logout();
            // A disconnect also turns off automatic sharing.
            settings.autoShareFacebook.set(false);
        }
    }

    private void connectTwitter(final CompoundButton twitterSwitch, boolean connect) {
        final GeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        if (connect) {
            // Each connect replaces the client's listener, so only the latest switch gets the
            // callbacks.
            twitterClient.setListener(new SharingClientListener() {
                @Override
                public void onError(boolean notLoggedIn, String message) {
                    // As with Facebook, unchecking the switch fires its listener with false, which
                    // logs out of Twitter and turns autoShareTwitter off.
                    twitterSwitch.setChecked(false);
                }

                @Override
                public void onComplete(String response) {
                    settings.autoShareTwitter.set(true);
                }
            });
            twitterClient.authenticate(activity);
        } else {
            twitterClient.logout();
            settings.autoShareTwitter.set(false);
        }
    }

    private void showNotice(String text, int color) {
        // Shows the notice for 3000 ms, wrapped to its content's height and padded by default_gap.
        Notice.make(activity, text, new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(color).setWrapHeight()
                .setPaddingRes(R.dimen.default_gap).build()).show();
    }

    @Override
    public void notifyCode(int code) {
    }

    /**
     * A success marks the session shared on that network and shows a green notice; a failure with
     * a message shows it in red.
     */
    @Override
    public void notifyResult(int code, boolean success, String message) {
        if (success) {
            int nameResId;
            int network;
            // Maps the sharer codes to the network ids setSharedOn takes: 2 becomes 3 and 4
            // becomes 2. Every other code, including 8, counts as Facebook and becomes 1.
            switch (code) {
            case 2:
                nameResId = R.string.google_plus;
                network = 3;
                break;
            case 4:
                nameResId = R.string.twitter;
                network = 2;
                break;
            default:
                nameResId = R.string.facebook;
                network = 1;
                break;
            }
            PushUpDatabaseHelper.getInstance(activity.getApplicationContext()).setSharedOn(network, session.getInternalSessionId());
            // The colours are opaque ARGB values, green here and red below.
            showNotice(activity.getString(R.string.sharing_succeeded, activity.getString(nameResId)), 0xFF99CC00);
        } else if (message != null) {
            showNotice(message, 0xFFFF4444);
        }
    }

    @Override
    public void notifyMessage(int code, String message) {
        // Any message is shown in red, whatever the code.
        if (message != null) {
            showNotice(message, 0xFFFF4444);
        }
    }
}
