/*
 * Builds the settings screen from an XML preference resource and wires each entry to an intent or
 * a click or change listener. Feature and version checks decide whether an entry is relabeled or
 * removed. Login state from the shared view model sets the login entry's title, summary and
 * position. The voice-feedback list is filled from the view model's language infos. onStart and
 * onStop pair the screen tracker's start and stop calls, and each onResume reports the install to
 * the Facebook helper.
 */
package com.dradatro.android.pushup.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.util.List;

public class SettingsActivity extends SherlockPreferenceActivity
{
    /**
     * Static, so every constructed instance overwrites this one shared value with the project
     * configuration's welcome title.
     */
    static String welcomeTitle;

    boolean settingsChanged;

    private VoiceFeedbackLanguageChangeListener languageChangeListener;

    public SettingsActivity()
    {
        welcomeTitle = AppState.getInstance().getProjectConfiguration().getWelcomeTitle();
    }


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        setTitle(getResources().getString(R.string.settings));
        addPreferencesFromResource(R.xml.preferences);
        // Must be created before setupVoiceLanguageList below, which attaches this listener to the
        // language list; created later, a null listener would be attached.
        this.languageChangeListener = new VoiceFeedbackLanguageChangeListener(this);

        // Runs after the XML is inflated because it looks up the login preference by its key.
        updateLoginPreference();
        Preference notificationPreference = findPreference("Notification");
        // Without the feature the entry gets a " [PRO]" title suffix and a VIEW intent for the URI
        // parsed from getAppName(); with it, it opens NotificationSettingsActivity. In both cases
        // the framework launches the intent only when the click listener's onPreferenceClick
        // returns false.
        if (!AppConfigAccessor.getInstance().hasFeature()) {
            notificationPreference.setTitle(notificationPreference.getTitle() + " [PRO]");
            notificationPreference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(AppConfigAccessor.getInstance().getAppName())));
        } else {
            notificationPreference.setIntent(new Intent(this, NotificationSettingsActivity.class));
        }
        notificationPreference.setOnPreferenceClickListener(new ReminderClickListener(this));

        Preference preference_day = findPreference("trainingEntryPoint");
        preference_day.setIntent( new Intent(this, TrainingDayChooseActivity.class) );
        preference_day.setOnPreferenceClickListener(new DayChooserClickListener(this));

        Preference goProPreference = findPreference("goPro");
        // Pro builds drop the go-pro entry entirely; other builds get the same VIEW intent as the
        // locked notification entry.
        if (!AppState.getInstance().getProjectConfiguration().isProVersion()) {
            goProPreference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(AppConfigAccessor.getInstance().getAppName())));
        } else {
            getPreferenceScreen().removePreference(goProPreference);
        }
        findPreference("login").setOnPreferenceClickListener(new LogoutClickListener(this));
        findPreference("resetTrainingPlan").setOnPreferenceClickListener(new ResetTrainingPlanClickListener(this));
        findPreference("social_network_accounts").setOnPreferenceClickListener(new SocialSharingClickListener(this));
        Preference rateUsPreference = findPreference("rate_us");
        rateUsPreference.setOnPreferenceClickListener(new ReviewAppClickListener(this));
        AppConfigAccessor.getInstance();
        rateUsPreference.setTitle(R.string.settings_rate_google);
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackEmailClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
        findPreference("exit").setOnPreferenceClickListener(new ExitClickListener(this));
        findPreference("invite").setOnPreferenceClickListener(new InviteFriendsClickListener(this));
        findPreference("like_button").setOnPreferenceClickListener(new FacebookPageClickListener(this));
        findPreference("shop").setOnPreferenceClickListener(new ShopClickListener(this));
        Preference partnerPreference = findPreference("partners");
        partnerPreference.setIntent(new Intent(this, PartnerSettingsActivity.class));
        partnerPreference.setOnPreferenceClickListener(new JalriNoClickListener(this));

        Preference sessionMonitoringPref = findPreference("session_m_enabled");
        // The session-monitoring switch stays only when the feature is present and EventTracker,
        // initialized first, reports monitoring enabled; the other two paths remove it from the
        // screen.
        if (AppConfigAccessor.getInstance().hasFeature()) {
            EventTracker.init();
            if (EventTracker.isSessionMonitoringEnabled((Context) this)) {
                sessionMonitoringPref.setOnPreferenceChangeListener(new BooleanSettingChangeListener(this));
            } else {
                getPreferenceScreen().removePreference(sessionMonitoringPref);
            }
        } else {
            getPreferenceScreen().removePreference(sessionMonitoringPref);
        }

        final Preference promoCodePref = findPreference("promocode");
        PromoFeatureManager promoFeatureManager = PromoFeatureManager.getInstance(this);
        // The promo code entry is removed once the promo manager reports pro; otherwise its
        // listener receives both the manager and the preference itself.
        if (promoFeatureManager.isPro())
            getPreferenceScreen().removePreference(promoCodePref);
        else
            promoCodePref.setOnPreferenceClickListener(new PromoCodeClickListener(this, promoFeatureManager, promoCodePref));

        setupVoiceLanguageList("vf_selected_language");

        FitnessConfigHelper.getTracker().trackScreen(this, "settings");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FitnessConfigHelper.getTracker().startTracking(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FitnessConfigHelper.getTracker().stopTracking(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.publishInstall(this);
    }


    /**
     * Fills the list found by viewId with one entry per language info, in list order: display
     * labels as entries and ids as string entry values, so the stored value is the id text.
     * Example: an info with gender 2 whose long format reads "English" becomes "English (" + male
     * label + ")" with value "17" for id 17; any other gender code gets the female label.
     */
    private void setupVoiceLanguageList(final String viewId)
    {
        final ListPreference listPreference = (ListPreference) findPreference(viewId);
        final PushUpVoiceFeedbackSettings voiceFeedbackSettings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        final List<VoiceFeedbackLanguageInfo> languageInfos = voiceFeedbackSettings.getLanguageInfos();
        final CharSequence[] values = new CharSequence[languageInfos.size()];
        final CharSequence[] entryValue = new CharSequence[languageInfos.size()];

        final String genderString_male = getString(R.string.settings_male);
        final String genderString_female = getString(R.string.settings_female);

        for (int i = 0; i < languageInfos.size(); i++)
        {
            VoiceFeedbackLanguageInfo languageInfo = languageInfos.get(i);
            String gender = languageInfo.getGender() == 2 ? genderString_male : genderString_female;
            values[i] = languageInfo.getLanguageLongFormat(this) + " (" + gender + ")";
            entryValue[i] = String.valueOf(languageInfo.getId());
        }

        listPreference.setEntryValues(entryValue);
        listPreference.setEntries(values);
        // With an empty language list no default is set and both entry arrays stay empty.
        if (languageInfos.size() > 0)
        {
            listPreference.setDefaultValue(languageInfos.get(0).getId());
        }
        listPreference.setOnPreferenceChangeListener(languageChangeListener);
        listPreference.setOnPreferenceClickListener(new VoiceFeedbackClickListener(this));
        // Only a selected language updates the shown value and summary; the summary comes from
        // getLanguageLabel, so it can carry the update-available suffix that the list entries
        // lack.
        final VoiceFeedbackLanguageInfo selected = voiceFeedbackSettings.selectedLanguageInfo.get();
        if (selected != null)
        {
            listPreference.setValue(String.valueOf(selected.getId()));
            listPreference.setSummary(getLanguageLabel(selected));
        }
    }

    /**
     * Returns the same "name (gender)" label as the list entries, with " (" + update-available
     * text + ")" appended when the info reports an update.
     */
    String getLanguageLabel(final VoiceFeedbackLanguageInfo language)
    {
        final String genderString_male = getString(R.string.settings_male);
        final String genderString_female = getString(R.string.settings_female);

        final String gender = language.getGender() == 2 ? genderString_male : genderString_female;
        final String labelWithoutUpdate = language.getLanguageLongFormat(this) + " (" + gender + ")";

        if (language.isUpdateAvailable())
            return labelWithoutUpdate + String.format(" (%s)", getString(R.string.update_available));
        return labelWithoutUpdate;
    }


    /**
     * Logged in: the title becomes logout and the summary reads "First Last (email)", or "First
     * Last (Facebook label)" for Facebook logins.
     */
    final void updateLoginPreference()
    {
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (user.isUserLoggedIn())
        {
            findPreference("login").setTitle(R.string.logout);
            StringBuilder sb = new StringBuilder();
            sb.append(user.firstName.get()).append(" ").append(user.lastName.get());
            sb.append(" (");
            if (user.isFacebookLogin())
            {
                sb.append(getString(R.string.facebook));
            }
            else
            {
                sb.append(user.email.get());
            }
            sb.append(")");
            findPreference("login").setSummary(sb);
            // Places the entry right after About, e.g. an About order of 4 gives the login entry
            // order 5; if About is missing it goes last with Integer.MAX_VALUE.
            int order;
            Preference aboutPreference = findPreference("about");
            if (aboutPreference != null)
            {
                order = aboutPreference.getOrder() + 1;
            }
            else
            {
                order = Integer.MAX_VALUE;
            }
            findPreference("login").setOrder(order);
        }
        else
        {
            findPreference("login").setTitle(R.string.login);
            findPreference("login").setSummary("");
            // Logged out: order -1 sorts the login entry ahead of any preference with a
            // non-negative order.
            findPreference("login").setOrder(-1);
        }
    }
}
