/*
 * Declares twelve persisted values that belong to the installation. Each one is a Setting built
 * from its value type, a storage key and the default it has before anything is stored. The class
 * only holds these values; SettingsViewModel creates one instance of it and hands that instance
 * out to callers.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.settings.Setting;

/**
 * Flags and tokens that belong to the installation rather than to the user.
 */
public class GeneralSettings {

    public final Setting<String> webserviceAccessToken = new Setting<String>(String.class, "webserviceAccessToken", "");
    public final Setting<Boolean> loginTracked = new Setting<Boolean>(Boolean.class, "loginTracked", false);
    /**
     * Both version-code settings start at 0, so they read 0 until a value is stored.
     */
    public final Setting<Integer> versionCode = new Setting<Integer>(Integer.class, "versionCode", 0);
    public final Setting<Boolean> hasSeenWelcomeTour = new Setting<Boolean>(Boolean.class, "hasSeenWelcomeTour", false);
    public final Setting<Boolean> isFirstViewAfterLogin = new Setting<Boolean>(Boolean.class, "isFirstViewAfterLogin", false);
    public final Setting<Boolean> autoShareFacebook = new Setting<Boolean>(Boolean.class, "autoShareFacebook", false);
    public final Setting<Boolean> autoShareTwitter = new Setting<Boolean>(Boolean.class, "autoShareTwitter", false);
    public final Setting<Boolean> facebookSdkUpgraded = new Setting<Boolean>(Boolean.class, "facebookSdkUpgraded", false);
    /**
     * appRatingEnabled is the only flag here that defaults to true; every other flag starts false,
     * the two times start at 0 and the token starts empty.
     */
    public final Setting<Boolean> appRatingEnabled = new Setting<Boolean>(Boolean.class, "appRatingEnabled", true);
    public final Setting<Long> appRatingLastDisplayTime = new Setting<Long>(Long.class, "appRatingLastDisplayTime", 0L);
    public final Setting<Long> appRatingTimestamp = new Setting<Long>(Long.class, "appRatingTimestamp", 0L);
    public final Setting<Integer> appRatingRatedVersionCode = new Setting<Integer>(Integer.class, "appRatingRatedVersionCode", 0);
}
