package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.settings.Setting;

/**
 * Counters the app keeps about its own use.
 */
public class AppSettings {

    /**
     * Number of application starts so far; 0 until the first start has finished.
     */
    public final Setting<Integer> appStartCount = new Setting<Integer>(Integer.class, "appStartCount", 0);
}
