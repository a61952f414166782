/*
 * Declares every analytics call the app makes: logins, registrations, generic events, screen
 * views, user attributes, and app and activity lifecycle hooks. A second group of methods repeats
 * some of these calls under other names; in GoogleAnalyticsTracker each of those only delegates to
 * its main counterpart. Analytics.getTracker returns whichever implementation the project
 * configuration supplies.
 */
package com.dradatro.android.common.util.analytics;

import android.app.Activity;
import android.content.Context;

public interface AnalyticsTracker {

    void trackLogin(Context context, int loginType, String source, boolean firstSession);

    void trackRegistration(Context context, int registrationType);

    void trackEvent(Context context, String category, String action, String label, Long value);

    void trackLoginConflict(Context context);

    void trackScreen(Context context, String name);

    void setUserType(int type);

    void setUserProperty(String property, int value);

    void setCustomMetric(int index, int value);

    void setUserId(String userId);

    void setUserGroup(String group);

    void onLogout();

    void onUserUpdate();

    void onSettingsChanged();

    void onAppStart();

    void onAppEnd();

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onResume();

    void onPause();

    // The same calls under the names other screens use.

    void reportScreenView(Context context, String name);

    void trackScreenView(Context context, String name);

    void track(Context context, String name);

    void reportEvent(Context context, String category, String action, String label, Long value);

    /**
     * This overload takes the same arguments as trackLogin and is told apart from the event
     * overload by its int second parameter.
     */
    void reportEvent(Context context, int loginType, String source, boolean firstSession);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    void trackAppRating(String answer, int sessionCount);

    void reportPresentationProgress(int progress);

    void reportError(String message);

    void trackAction(String action);

}
