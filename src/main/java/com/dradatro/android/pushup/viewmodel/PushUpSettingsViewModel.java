/*
 * Passes the common SettingsViewModel the app's own subclasses of its three settings groups. The
 * getters are overridden so that each returns its group with the push-up type, which spares
 * callers a cast. The reminder settings are a separate group that this class keeps itself.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

/**
 * The push-up app's settings groups, plus its reminder settings.
 */
public class PushUpSettingsViewModel extends SettingsViewModel {

    private final NotificationSettings notificationSettings = new NotificationSettings();

    /**
     * Package-private, so only code in this package, such as PushUpViewModel, can create it.
     */
    PushUpSettingsViewModel() {
        super(new PushUpGeneralSettings(), new PushUpAppSettings(), new PushUpVoiceFeedbackSettings());
    }

    @Override
    public PushUpGeneralSettings getGeneralSettings() {
        // This cast holds because the constructor handed the superclass a PushUpGeneralSettings.
        // The two getters below rely on the same thing.
        return (PushUpGeneralSettings) super.getGeneralSettings();
    }

    @Override
    public PushUpAppSettings getAppSettings() {
        return (PushUpAppSettings) super.getAppSettings();
    }

    @Override
    public PushUpVoiceFeedbackSettings getVoiceFeedbackSettings() {
        return (PushUpVoiceFeedbackSettings) super.getVoiceFeedbackSettings();
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }
}
