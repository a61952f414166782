/*
 * Adds the push-up app's persisted values to the common AppSettings. Each value is a Setting
 * stored under a key equal to its field name, with the default given here. The three is-methods
 * turn the Boolean flags into primitives, so callers don't need to unwrap them.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.AppSettings;
import com.dradatro.android.common.util.settings.Setting;

/**
 * The push-up app's state across starts: installed version, training plan progress flags and
 * voice pack prompts.
 */
public class PushUpAppSettings extends AppSettings {

    /**
     * The versionCode the last start ran with; 0 before the first start.
     */
    public final Setting<Integer> installedVersion = new Setting<Integer>(Integer.class, "installedVersion", 0);
    /**
     * Holds -1 until an override day id is stored.
     */
    public final Setting<Integer> trainingDayOverrideDayId = new Setting<Integer>(Integer.class, "trainingDayOverrideDayId", -1);
    public final Setting<Boolean> voiceFeedbackInitialDownload = new Setting<Boolean>(Boolean.class, "voiceFeedbackInitialDownload", false);
    public final Setting<Boolean> voiceFeedbackUpdateAvailable = new Setting<Boolean>(Boolean.class, "voiceFeedbackUpdateAvailable", false);
    public final Setting<Boolean> startedFromMFP = new Setting<Boolean>(Boolean.class, "startedFromMFP", false);
    public final Setting<Boolean> stageChosen = new Setting<Boolean>(Boolean.class, "stageChosen", false);
    public final Setting<Boolean> stageUpgraded = new Setting<Boolean>(Boolean.class, "stageUpgraded", false);
    public final Setting<Boolean> trainingPlanCompleted = new Setting<Boolean>(Boolean.class, "trainingPlanCompleted", false);
    public final Setting<Boolean> oldTrainingPlan = new Setting<Boolean>(Boolean.class, "oldTrainingPlan", false);
    /**
     * This flag and allowAppRating are the only flags here that start as true; the rest start as
     * false.
     */
    public final Setting<Boolean> enableCrossPromoScreen = new Setting<Boolean>(Boolean.class, "enableCrossPromoScreen", true);
    public final Setting<Boolean> allowAppRating = new Setting<Boolean>(Boolean.class, "allowAppRating", true);

    /**
     * Unwraps the stored flag, which stays at its default of false until something sets it. The
     * next two methods work the same way for their own flags.
     */
    public boolean isOldTrainingPlan() {
        return oldTrainingPlan.get().booleanValue();
    }

    public boolean isStageUpgraded() {
        return stageUpgraded.get().booleanValue();
    }

    public boolean isTrainingPlanCompleted() {
        return trainingPlanCompleted.get().booleanValue();
    }
}
