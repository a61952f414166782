/*
 * Supplies the push-up app's fixed answers to the shared ProjectConfiguration. One exercise key is
 * reused as the app branch, plan key and package suffix, and in the leaderboard and ad paths, next
 * to resource ids, web service credentials, store and web links and the intro pages. Pro status
 * combines isFreeVersion with a promo flag that only onAppStart refreshes, so a free build reads
 * as non-pro until onAppStart has run after a promo redemption. The analytics tracker and the log
 * sink are each created lazily under the instance lock and then reused.
 */
package com.dradatro.android.pushup;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ProjectSettings;
import com.dradatro.android.common.model.BenefitPage;
import com.dradatro.android.common.model.IntroConfiguration;
import com.dradatro.android.common.tracking.CompuwareTracker;
import com.dradatro.android.common.ui.fragments.UserDetailsFragment;
import com.dradatro.android.common.util.DradatroApp;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.pushup.detection.MotionType;
import com.dradatro.android.pushup.helpers.AppStartTracker;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.LogSink;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The push-up trainer's configuration; the free and pro builds differ only in isFreeVersion. A
 * redeemed promo code with the pro feature makes a free build pro as well (read again in
 * onAppStart).
 */
public abstract class FitnessAppConfiguration extends ProjectConfiguration {

    /**
     * One key for every exercise-specific string below; changing it renames the branch, plan key,
     * notification suffix, leaderboard path and ad paths together.
     */
    private static final String EXERCISE = "pushups";
    /**
     * Returned by getSportTypeId and, through it, by getExerciseId, so both ids stay equal.
     */
    private static final int SPORT_TYPE_ID = 22;

    private AppStartTracker tracker;
    private LogSink logSink;
    /**
     * False until onAppStart reads the promo manager; nothing else in this class sets it.
     */
    private boolean promoPro;

    public static String getShopUrl() {
        return "http://www.dradatro.example/shop";
    }

    @Override
    public String getLogTag() {
        return "fitnessApps";
    }

    @Override
    public String getAppBranch() {
        return EXERCISE;
    }

    public String getExerciseKey() {
        return EXERCISE;
    }

    public String getExerciseType() {
        return EXERCISE;
    }

    /**
     * What the session screens count.
     */
    public MotionType getMotionType() {
        return MotionType.PUSH_UP;
    }

    /**
     * The web service's id of the sport, stored with every session.
     */
    public int getSportTypeId() {
        return SPORT_TYPE_ID;
    }

    /**
     * Equal to the sport type id, 22.
     */
    public int getExerciseId() {
        return getSportTypeId();
    }

    /**
     * The key of the built-in training plan.
     */
    public String getTrainingPlanKey() {
        return EXERCISE;
    }

    public int getAppNameResId() {
        return R.string.app_name_pushups;
    }

    public String getAppName(Context context) {
        return context.getString(getAppNameResId());
    }

    @Override
    public String getDisplayName(Context context) {
        return getAppName(context);
    }

    public int getPluralsResId() {
        return R.plurals.push_ups;
    }

    public int getTutorialDescriptionResId() {
        return R.string.usage_description_pushups;
    }

    /**
     * Scale of the progress values against push-up counts.
     */
    public float getProgressFactor() {
        return 1.0f;
    }

    public boolean hasUserAccount() {
        return true;
    }

    // --- web service ---

    @Override
    public String getAppSecret() {
        return "pushupsAppSecret";
    }

    @Override
    public String getClientId() {
        return "pushupsAndroid";
    }

    @Override
    public String getLicensingKey() {
        return "pushupsLicensingKey";
    }

    // --- flavour ---

    @Override
    public boolean isPro() {
        // A pro build is pro whatever the promo state; a free build is pro only if the last
        // onAppStart found the pro promo.
        return !isFreeVersion() || promoPro;
    }

    /**
     * Final, so it always agrees with isPro, including any override of isPro.
     */
    public final boolean isProApp() {
        return isPro();
    }

    /**
     * Price of the full version, in the store's currency.
     */
    public int getProPrice() {
        return 2;
    }

    /**
     * The user-details page follows a login until UserDetailsFragment has saved valid details
     * (isFirstViewAfterLogin).
     */
    @Override
    public ProjectSettings getFeatures() {
        // The flag is read on every call and passed on negated, so a false flag gives true, with
        // the user-details fragment as the only listed class.
        boolean detailsDone = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin.get();
        return new ProjectSettings("com.dradatro.android.pushup.activities.MainActivity", !detailsDone,
                Collections.singletonList(UserDetailsFragment.class.getName()));
    }

    @Override
    public IntroConfiguration getIntroConfiguration() {
        // The benefit pages are added in a fixed order, and all three share one background.
        ArrayList<BenefitPage> pages = new ArrayList<BenefitPage>();
        pages.add(new BenefitPage(R.drawable.benefit_background, R.string.benefit_leaderboards));
        pages.add(new BenefitPage(R.drawable.benefit_background, R.string.benefit_badges));
        pages.add(new BenefitPage(R.drawable.benefit_background, R.string.benefit_backup));
        ArrayList<WhatsNewViewModel> whatsNew = new ArrayList<WhatsNewViewModel>();
        // Two what's-new entries; only the first passes true for its two trailing flags.
        whatsNew.add(new WhatsNewViewModel(R.drawable.whats_new_background, R.drawable.ic_notification, R.string.whats_new_reminder_title, R.string.whats_new_reminder_text, true, true));
        whatsNew.add(new WhatsNewViewModel(R.drawable.whats_new_background, R.drawable.icon_pushups, R.string.whats_new_voice_title, R.string.whats_new_voice_text, false, false));
        return new IntroConfiguration(pages, whatsNew);
    }

    @Override
    public void onAppStart() {
        // Runs on each app start, so a promo redeemed since the previous start takes effect from
        // here on.
        promoPro = PromoFeatureManager.getInstance(getContext()).isPro();
    }

    // --- links ---

    @Override
    public String getUpgradeUrl() {
        // Always points at the pro package from DradatroApp, whatever package is running, while
        // getMarketUrl uses the running package.
        return "market://details?id=" + DradatroApp.PushUpsPro.getPackageName();
    }

    /**
     * The app's own store page (rating).
     */
    public String getMarketUrl() {
        return "market://details?id=" + getContext().getPackageName();
    }

    @Override
    public String getTermsOfServiceUrl() {
        return DradatroUtils.processMobileUrl(getContext(), "http://{base_url}/terms?platform={platform}");
    }

    @Override
    public String getLeaderboardUrl() {
        // Same pattern as the terms link, with the exercise key as the last path segment.
        return DradatroUtils.processMobileUrl(getContext(), "http://{base_url}/leaderboards/" + EXERCISE + "?platform={platform}");
    }

    /**
     * Distinguishes this app's reminder notifications from those of the other apps.
     */
    public String getPackageSuffix() {
        return EXERCISE;
    }

    public String getMainBannerAdPath() {
        return "/dradatro/" + EXERCISE + "/main";
    }

    public String getStatisticsBannerAdPath() {
        return "/dradatro/" + EXERCISE + "/statistics";
    }

    // --- tracking ---

    public synchronized AppStartTracker getPushUpStatus() {
        // Created on the first call only; the method is synchronized so two threads cannot create
        // two trackers, and getAnalyticsTracker returns this same instance.
        if (tracker == null) {
            tracker = new AppStartTracker();
        }
        return tracker;
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return getPushUpStatus();
    }

    @Override
    public synchronized LogSink getLogSink() {
        if (logSink == null) {
            // Built once from the context and the app key; getAppSettingsModel returns this same
            // sink.
            logSink = new CompuwareTracker(getContext(), getAppKey());
        }
        return logSink;
    }

    /**
     * The log sink the web service reports its requests to.
     */
    public LogSink getAppSettingsModel() {
        return getLogSink();
    }
}
