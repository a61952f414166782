/*
 * Bundles the four groups of persisted settings and hands each out through a getter. The groups
 * are fixed when the object is built, so every caller of one SettingsViewModel shares the same
 * instances.
 */
package com.dradatro.android.common.viewmodel;

/**
 * All persisted settings, grouped: the user, general flags, app counters and voice feedback.
 */
public class SettingsViewModel {

    private final User userSettings;
    private final GeneralSettings generalSettings;
    private final AppSettings appSettings;
    private final VoiceFeedbackSettings voiceFeedbackSettings;

    public SettingsViewModel() {
        this(new GeneralSettings(), new AppSettings(), new VoiceFeedbackSettings());
    }

    /**
     * Lets a subclass pass in its own groups, such as a VoiceFeedbackSettings that overrides
     * findLanguageInfo; the User is always created here and cannot be supplied.
     */
    protected SettingsViewModel(GeneralSettings generalSettings, AppSettings appSettings, VoiceFeedbackSettings voiceFeedbackSettings) {
        this.userSettings = new User();
        this.generalSettings = generalSettings;
        this.appSettings = appSettings;
        this.voiceFeedbackSettings = voiceFeedbackSettings;
    }

    public User getUserSettings() {
        return userSettings;
    }

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public VoiceFeedbackSettings getVoiceFeedbackSettings() {
        return voiceFeedbackSettings;
    }
}
