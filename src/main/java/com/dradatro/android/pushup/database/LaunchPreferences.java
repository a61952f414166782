/*
 * Keeps launch-time flags in a process-wide singleton backed by the private SharedPreferences file
 * "store_dradatro_push_up". The constructor reads every flag once, defaulting to true. The dismiss
 * methods write false, commit it, and update the cached field, so later reads need no disk access.
 */
package com.dradatro.android.pushup.database;

import android.content.Context;
import android.content.SharedPreferences;

public final class LaunchPreferences {

    private static LaunchPreferences instance = null;

    private boolean firstAppLaunch;

    private boolean showInstructionDialog;

    private boolean showUsageDialog;

    private SharedPreferences preferences;

    private LaunchPreferences(Context context) {
        this.preferences = context.getSharedPreferences("store_dradatro_push_up", Context.MODE_PRIVATE);
        this.firstAppLaunch = preferences.getBoolean("first_app_launch", true);
        this.showInstructionDialog = preferences.getBoolean("show_instruction_dialog", true);
        this.showUsageDialog = preferences.getBoolean("show_usage_dialog", true);
    }

    /**
     * Creates the instance on the first call using that call's context. Later calls return the
     * same object and ignore their context.
     */
    public static LaunchPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchPreferences(context);
        }
        return instance;
    }

    public final void dismissInstructionDialog() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_instruction_dialog", false);
        // commit writes synchronously before the cached flag changes, so the stored value and the
        // field agree once the method returns.
        editor.commit();
        this.showInstructionDialog = false;
    }

    public final boolean shouldShowUsageDialog() {
        return showUsageDialog;
    }

    public final void dismissUsageDialog() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_usage_dialog", false);
        editor.commit();
        this.showUsageDialog = false;
    }

}
