package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.util.settings.Setting;

/**
 * The push-up app's one-time dialogs and the session monitoring switch.
 */
public class PushUpGeneralSettings extends GeneralSettings {

    /**
     * Stored under the key of the session monitoring switch on the settings screen.
     */
    public final Setting<Boolean> obveFenEnabled = new Setting<Boolean>(Boolean.class, "session_m_enabled", false);
    public final Setting<Boolean> enableNotificationDialogWasShown = new Setting<Boolean>(Boolean.class, "enableNotificationDialogWasShown", false);
    public final Setting<Boolean> facebookInviteWasShown = new Setting<Boolean>(Boolean.class, "facebookInviteWasShown", false);
}
