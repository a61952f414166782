package com.dradatro.android.common;

import android.content.Context;
import android.graphics.Typeface;

import com.dradatro.android.common.model.IntroConfiguration;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.LogSink;

/**
 * What one app of the family is: names, keys, links, flavour (free or pro) and the trackers it
 * uses. The app's concrete configuration is named by the string resource
 * project_configuration_class and created by AppState.init.
 */
public abstract class ProjectConfiguration {

    /**
     * Tells the analytics tracker about the partner (diary) account screen.
     */
    public interface PartnerTracker {
        void trackConnect();

        void trackDisconnect();

        void trackLoginRequired();
    }

    private static final String TWITTER_API_KEY = "dradatroTwitterKey";
    private static final String TWITTER_API_SECRET = "dradatroTwitterSecret";

    private static UtilsHolder utilsHolder;

    private Context context;

    static ProjectConfiguration create(Context context) {
        String className = context.getString(com.dradatro.android.pushup.progf.R.string.project_configuration_class);
        try {
            ProjectConfiguration configuration = (ProjectConfiguration) Class.forName(className).newInstance();
            configuration.context = context;
            return configuration;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create project configuration " + className, e);
        }
    }

    protected final Context getContext() {
        return context;
    }

    public static synchronized UtilsHolder getUtilsHolder() {
        if (utilsHolder == null) {
            utilsHolder = new UtilsHolder();
        }
        return utilsHolder;
    }

    public static String getApiKey() {
        return TWITTER_API_KEY;
    }

    public static String getApiSecret() {
        return TWITTER_API_SECRET;
    }

    // --- names ---

    public abstract String getLogTag();

    public String getBrand() {
        return "Dradatro";
    }

    /**
     * The tag the voice feedback and settings screens log under.
     */
    public String getWelcomeTitle() {
        return getLogTag();
    }

    public abstract String getDisplayName(Context context);

    /**
     * The subject of a plain share to another app: the app's name.
     */
    public String getWelcomeText(Context context) {
        return getDisplayName(context);
    }

    /**
     * The app's branch in the family (gamification, leaderboards, store links).
     */
    public abstract String getAppBranch();

    /**
     * The app's identifier in leaderboard paths.
     */
    public String getAppKey() {
        return getAppBranch();
    }

    /**
     * The app's identifier in the leaderboard landing path.
     */
    public String getWebserviceConfiguration() {
        return getAppBranch();
    }

    public String getWebsite() {
        return getAppBranch();
    }

    // --- web service ---

    public abstract String getAppSecret();

    public abstract String getClientId();

    public abstract String getLicensingKey();

    // --- flavour ---

    public abstract boolean isFreeVersion();

    public boolean isPro() {
        return !isFreeVersion();
    }

    public final boolean isProVersion() {
        return isPro();
    }

    public boolean isTestMode() {
        return false;
    }

    public abstract ProjectSettings getFeatures();

    /**
     * The pages of the registration benefits tour.
     */
    public abstract IntroConfiguration getIntroConfiguration();

    /**
     * The main screen's class, named by getFeatures().getTitle(); null if it is not there.
     */
    public Class<?> getMainActivityClass() {
        try {
            return Class.forName(getFeatures().getTitle());
        } catch (ClassNotFoundException e) {
            Logger.error(getLogTag(), "ProjectConfiguration::getMainActivityClass, " + e.getMessage());
            return null;
        }
    }

    public boolean isMultipleStagesSupported() {
        return true;
    }

    // --- links ---

    public abstract String getUpgradeUrl();

    public abstract String getTermsOfServiceUrl();

    public boolean isLeaderboardAvailable() {
        return true;
    }

    public abstract String getLeaderboardUrl();

    // --- look ---

    /**
     * No font files ship with the app, so the screens keep their default typefaces.
     */
    public Typeface getTypeface() {
        return null;
    }

    public Typeface getBoldTypeface() {
        return null;
    }

    public Typeface getTitleTypeface() {
        return null;
    }

    // --- tracking ---

    public abstract AnalyticsTracker getAnalyticsTracker();

    public abstract LogSink getLogSink();

    public boolean isTrackingEnabled() {
        return true;
    }

    public boolean isAdXTrackingEnabled() {
        return false;
    }

    public PartnerTracker getPartnerTracker() {
        return new PartnerTracker() {
            @Override
            public void trackConnect() {
                getAnalyticsTracker().trackEvent(context, "partner", "connect", getAppBranch(), null);
            }

            @Override
            public void trackDisconnect() {
                getAnalyticsTracker().trackEvent(context, "partner", "disconnect", getAppBranch(), null);
            }

            @Override
            public void trackLoginRequired() {
                getAnalyticsTracker().trackEvent(context, "partner", "login_required", getAppBranch(), null);
            }
        };
    }

    // --- hooks ---

    /**
     * Runs when the app starts, after a login and after a promo code was redeemed.
     */
    public void onAppStart() {
    }

    public void onLoginScreenCreated() {
    }

    /**
     * Work the main screen hands to the configuration once on a fresh start.
     */
    public Runnable getStartupTask() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * Logout without a logged-in user: nothing to undo on the server.
     */
    public void handleLogoutWithoutUser() {
        Logger.debug(getLogTag(), "ProjectConfiguration::handleLogoutWithoutUser");
    }
}
