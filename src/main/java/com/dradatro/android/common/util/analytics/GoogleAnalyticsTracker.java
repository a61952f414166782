/*
 * Implements AnalyticsTracker by fanning each call out to up to three sinks: a TrackingHelper that
 * takes the lifecycle, user-state and sharing calls, ad tags sent through sendAdTag when
 * trackingEnabled is set, and a Google Analytics Tracker for screen views and events. The Tracker
 * is built lazily by isTrackingReady the first time a call arrives with a usable context. Once it
 * is built, the user's custom dimensions are sent, and they are sent again whenever the stored
 * membership status differs from the current one. Every Google Analytics hit passes through
 * isTrackingReady first, so no hit is sent while it returns false. Error and action reports go to
 * TrackingLog instead.
 */
package com.dradatro.android.common.util.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.tracking.TrackingLog;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.stats.tracking.TrackingHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class GoogleAnalyticsTracker implements AnalyticsTracker {

    /**
     * Read from the project configuration in the constructor; it gates only the ad-tag calls in
     * trackLogin and sendAdTag.
     */
    protected boolean trackingEnabled = false;

    /**
     * While this is false, isTrackingReady returns false, so no Tracker is built and no Google
     * Analytics hit is sent.
     */
    protected boolean sessionTracking = false;

    /**
     * Chooses between ALTERNATE_TRACKING_ID and TRACKING_ID when the Tracker is built.
     */
    protected boolean useAlternateKey = false;

    private final TrackingHelper trackingHelper = new TrackingHelper();

    /**
     * Becomes true only after the Tracker exists and the first dimensions have been sent; after
     * that, tracker is non-null.
     */
    private boolean trackerReady;

    private String lastScreenName;

    protected Tracker tracker;

    private String pendingSource;

    /**
     * Membership status recorded at the last dimension send; isTrackingReady compares it with the
     * current status to decide whether to resend.
     */
    private String lastMembershipStatus;

    public GoogleAnalyticsTracker() {
        trackingEnabled = AppState.getInstance().getProjectConfiguration().isAdXTrackingEnabled();
        sessionTracking = false && trackingEnabled;
        useAlternateKey = false;
    }

    @Override
    public final void trackLogin(Context context, int loginType, String source, boolean firstSession) {
        // login type 4 marks a skipped login
        if (loginType != -1 && loginType != 4) {
            // Only type 1 counts as an email login for the helper; types 2 and 3 pass false.
            boolean emailLogin = loginType == 1;
            trackingHelper.trackLogin(emailLogin);
            String trackingSource = null;
            // Types other than 1 to 3 leave trackingSource null, and that null is passed on in the
            // ad tag.
            switch (loginType) {
                case 1:
                    trackingSource = "Email";
                    break;
                case 2:
                    trackingSource = "Facebook";
                    break;
                case 3:
                    trackingSource = "Gplus";
                    break;
            }

            if (trackingEnabled) {
                try {
                    com.AdX.tag.a.a(context);
                    com.AdX.tag.a.a(context.getApplicationContext(), "App.Login", trackingSource, "");
                } catch (Exception e) {

                }
            }

        }
        // Type -1 never produces an event, and a skip (type 4) is reported only outside the first
        // session. For example, loginType 2 with firstSession true and source "menu" sends action
        // "login.first_session" with label "menu"; loginType 4 with firstSession false sends
        // "skip.other_session".
        if (isTrackingReady(context) && loginType != -1 && (!firstSession || loginType != 4)) {
            String loginTypeStr = "";
            if (loginType == 4) {
                loginTypeStr = "skip.";
            } else {
                loginTypeStr = "login.";
            }

            trackEvent(context,
                    "login",
                    firstSession ? loginTypeStr + "first_session" : loginTypeStr + "other_session",
                    source,
                    null);
        }
    }

    @Override
    public final void trackLoginConflict(Context context) {
        // This event is sent on every conflict, while the one below is sent at most once, guarded
        // by the loginTracked setting.
        if (isTrackingReady(context)) {
            trackEvent(context, "login", "gplus", "conflicting_user", null);
        }

        if (isTrackingReady(context)) {
            Observable<Boolean> loginTrackedObservable =
                    ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().loginTracked;

            if (!loginTrackedObservable.get()) {
                // The flag is set before the event is sent, so a repeat call cannot report the
                // error twice; the value is the app start count read at that moment.
                loginTrackedObservable.set(true);

                trackEvent(context,
                        "login",
                        "gplus",
                        "error.conflicting_user",
                        Long.valueOf(ViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get()));
            }
        }
    }

    @Override
    public final void trackRegistration(Context context, int socialNetwork) {
        // Only types 1 and 2 reach the helper; the ad tag below is sent for any type.
        switch (socialNetwork) {
            case 1:
                trackingHelper.trackEmailRegistration();
                break;
            case 2:
                trackingHelper.trackFacebookRegistration();
                break;
        }
        sendAdTag(context, "App.Register");
    }

    @Override
    public final void onAppStart() {
        trackingHelper.onAppStart();
    }

    public final void flushStats() {
        trackingHelper.flushStats();
    }

    @Override
    public final void setUserProperty(String propertyName, int value) {
        trackingHelper.setUserProperty(propertyName, value);
    }

    public final void trackSportSessionUploaded(Context context) {
        trackingHelper.trackSportSessionUploaded();
        sendAdTag(context, "SportSession.Uploaded");
    }

    public final void trackFacebookShare(Context context, String shareNetworkTag, boolean didPost) {
        trackingHelper.trackFacebookShare(didPost);
        if (isTrackingReady(context)) {
            trackEvent(context, "social_sharing", "facebook", "share." + shareNetworkTag, null);
        }
    }

    public final void trackGplusShare(Context context, String shareNetworkTag) {
        trackingHelper.trackGplusShare();
        if (isTrackingReady(context)) {
            trackEvent(context, "social_sharing", "gplus", "share_explicit." + shareNetworkTag, null);
        }
    }

    public final void trackTwitterShare(Context context, String shareNetworkTag, boolean didPost) {
        trackingHelper.trackTwitterShare(didPost);
        if (isTrackingReady(context)) {
            trackEvent(context, "social_sharing", "twitter", "share." + shareNetworkTag, null);
        }
    }

    public final void trackMailShare(Context context, String shareNetworkTag) {
        trackingHelper.trackMailShare();
        if (isTrackingReady(context)) {
            trackEvent(context, "social_sharing", "mail", "share." + shareNetworkTag, null);
        }
    }

    public final void resetStats() {
        trackingHelper.resetStats();
    }

    @Override
    public final void setUserId(String userId) {
        trackingHelper.setUserId(userId);
    }

    @Override
    public final void onAppEnd() {
        trackingHelper.onAppEnd();
    }

    @Override
    public final void setUserType(int newUserType) {
        trackingHelper.setUserType(newUserType);
    }

    @Override
    public final void setUserGroup(String gender) {
        trackingHelper.setUserGroup(gender);
    }

    @Override
    public final void onActivityStart(Activity activity) {
        trackingHelper.onActivityStart(activity);
    }

    @Override
    public final void onActivityStop(Activity activity) {
        trackingHelper.onActivityStop(activity);
    }

    @Override
    public final void setCustomMetric(int indexId, int value) {
        trackingHelper.setCustomMetric(indexId, value);
    }

    @Override
    public final void onLogout() {
        trackingHelper.onLogout();
    }

    @Override
    public final void onPause() {
        trackingHelper.onPause();
    }

    @Override
    public final void onResume() {
        trackingHelper.onResume();
    }

    @Override
    public final void onUserUpdate() {
        trackingHelper.onUserUpdate();
    }

    @Override
    public final void onSettingsChanged() {
        trackingHelper.onSettingsChanged();
    }

    /**
     * Any exception from the ad-tag calls is dropped here, so the tracking call returns normally
     * to its caller.
     */
    protected final void sendAdTag(Context context, String tag) {
        if (trackingEnabled) {
            try {
                com.AdX.tag.a.a(context);
                com.AdX.tag.a.a(context.getApplicationContext(), tag, "", "");
            } catch (Exception e) {

            }
        }
    }

    private boolean isTrackingReady(Context context) {
        // A null context returns false before any resources or settings are read.
        if (!sessionTracking || context == null) {
            return false;
        }

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // Only an already-built tracker is refreshed here; on the first build, the refresh happens
        // once the Tracker has been created below.
        if (trackerReady && !userSettings.membershipStatus.get().equals(lastMembershipStatus)) {
            refreshUserDimensions();
        }

        if (trackerReady) {
            return true;
        } else {
            String trackingId = context.getString(useAlternateKey ? ResourceIds.ALTERNATE_TRACKING_ID : ResourceIds.TRACKING_ID);
            String appTrackingName = context.getString(ResourceIds.APP_TRACKING_NAME);
            // A null id leaves trackerReady false, so the next call tries to build the Tracker
            // again.
            if (trackingId == null) {
                return false;
            }

            tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
            tracker.setAppName(appTrackingName);

            refreshUserDimensions();

            // The flag is set only after the dimensions have been sent, so every path that returns
            // true has an initialised tracker.
            trackerReady = true;

            return true;
        }
    }

    /**
     * The status is stored first so that the next isTrackingReady comparison matches. A logged-in
     * user gets dimensions 1 to 4: the login date as yyyy-MM-dd in the default time zone, age,
     * gender and membership status. A logged-out user gets only dimension 4, set to "logged_out".
     */
    private void refreshUserDimensions() {
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        lastMembershipStatus = userSettings.membershipStatus.get();
        if (userSettings.isUserLoggedIn()) {
            Date registrationDate = new Date(userSettings.loginDate.get());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sendCustomDimension(1, sdf.format(registrationDate));
            sendCustomDimension(2, String.valueOf(userSettings.getAge()));
            sendCustomDimension(3, userSettings.gender.get());
            sendCustomDimension(4, userSettings.membershipStatus.get());
        } else {
            sendCustomDimension(4, "logged_out");
        }
    }

    private void sendCustomDimension(int index, String value) {
        // Each dimension goes out as its own app-view hit that carries only that one index and
        // value.
        Map<String, String> dimensionMap = new HitBuilders.AppViewBuilder().setCustomDimension(index, value).build();
        tracker.send(dimensionMap);
    }

    @Override
    public final void trackScreen(Context context, String name) {
        Logger.log("DradatroCommonTracker", "screen:" + name);
        if (context != null && isTrackingReady(context)) {

            // The screen name stays set on the Tracker, so later event hits from this tracker
            // carry it as well.
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.AppViewBuilder().build());

            lastScreenName = name;
        }
    }

    /**
     * The helper call and the ad tag run whether or not Google Analytics is ready; only the go_pro
     * event depends on it.
     */
    public final void trackGoProClick(Context context) {
        pendingSource = null;
        trackingHelper.trackGoProClick();

        sendAdTag(context, "Ads.Pro.Clicked");

        if (isTrackingReady(context)) {
            trackEvent(context, "go_pro", "click", null, null);
        }
    }

    public final void trackGoProShown(Context context, String source) {
        if (isTrackingReady(context)) {
            trackEvent(context, "go_pro", "show", source, null);
        }
    }

    @Override
    public final void trackEvent(Context context, String category, String action, String label, Long value) {
        // Every event is logged, including those that are then dropped because tracking is not
        // ready.
        Logger.log("DradatroCommonTracker", "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value);
        if (isTrackingReady(context)) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
            // A null value leaves the event without a value field.
            if (value != null) {
                eventBuilder.setValue(value);
            }
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * This and the alias methods that follow only delegate to trackScreen, trackEvent, trackLogin,
     * onActivityStart or onActivityStop.
     */
    @Override
    public final void reportScreenView(Context context, String name) {
        trackScreen(context, name);
    }

    @Override
    public final void trackScreenView(Context context, String name) {
        trackScreen(context, name);
    }

    @Override
    public final void track(Context context, String name) {
        trackScreen(context, name);
    }

    @Override
    public final void reportEvent(Context context, String category, String action, String label, Long value) {
        trackEvent(context, category, action, label, value);
    }

    @Override
    public final void reportEvent(Context context, int loginType, String source, boolean firstSession) {
        trackLogin(context, loginType, source, firstSession);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        onActivityStart(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        onActivityStop(activity);
    }

    public final void startTracking(Activity activity) {
        onActivityStart(activity);
    }

    public final void stopTracking(Activity activity) {
        onActivityStop(activity);
    }

    @Override
    public final void trackAppRating(String answer, int sessionCount) {
        // There is no context argument, so the application context from AppState is used; the
        // answer becomes the event action and the session count becomes its value.
        trackEvent(AppState.getInstance().getApplicationContext(), "app_rating", answer, null, Long.valueOf(sessionCount));
    }

    @Override
    public final void reportPresentationProgress(int progress) {
        trackEvent(AppState.getInstance().getApplicationContext(), "feature_presentation", "progress", null, Long.valueOf(progress));
    }

    @Override
    public final void reportError(String message) {
        // The message is passed on with null as the second argument.
        TrackingLog.reportError(message, null);
    }

    /**
     * A user action goes to the log sink as an event of that name.
     */
    @Override
    public final void trackAction(String action) {
        TrackingLog.reportEvent(action);
    }
}
