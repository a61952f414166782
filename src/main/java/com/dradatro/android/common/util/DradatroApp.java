/*
 * Lists the family of apps with their Android package names, which AppLinkUtil uses to find a
 * launch intent or to build a market details link.
 */
package com.dradatro.android.common.util;

public enum DradatroApp {
    DradatroLite("com.dradatro.android"),
    DradatroPro("com.dradatro.android.pro2"),
    AltimeterLite("com.dradatro.android.altimeter.lite"),
    AltimeterPro("com.dradatro.android.altimeter.pro"),
    PedometerLite("com.dradatro.android.pedometer.lite"),
    PedomterPro("com.dradatro.android.pedometer.pro"),
    PushUpsLite("com.dradatro.android.pushup.lite"),
    PushUpsPro("com.dradatro.android.pushup.pro"),
    SitUpsLite("com.dradatro.android.situp.lite"),
    SitUpsPro("com.dradatro.android.situp.pro"),
    PullUpsLite("com.dradatro.android.pullup.lite"),
    PullUpsPro("com.dradatro.android.pullup.pro"),
    SquatsLite("com.dradatro.android.squats.lite"),
    SquatsPro("com.dradatro.android.squats.pro");
    
    private final String packageName;

    private DradatroApp(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
