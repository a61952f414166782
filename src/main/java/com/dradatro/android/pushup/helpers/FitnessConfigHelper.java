/*
 * Gives access to the app-start tracker stored in the project configuration.
 */
package com.dradatro.android.pushup.helpers;

import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;

public final class FitnessConfigHelper {

    /**
     * The cast throws ClassCastException if the configuration is not a FitnessAppConfiguration.
     */
    public static AppStartTracker getTracker() {
        return ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getPushUpStatus();
    }
}
