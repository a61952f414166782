/*
 * Supplies the leaderboard title, plus a singular subtitle resource picked by the running app's
 * branch.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.AppState;
import com.dradatro.android.gamification.award.BaseLeaderboardFragment;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.helpers.FormatUtils;

public class ExerciseTitleProvider extends BaseLeaderboardFragment {

    @Override
    public final int getTitleResId() {
        return FormatUtils.getExerciseTitleResId();
    }

    @Override
    public final int getSubtitleResId() {
        int subTitle = R.string.push_up_other;
        // The cast requires the project configuration to be a FitnessAppConfiguration.
        FitnessAppConfiguration appConfig = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();
        String exerciseType = appConfig.getAppBranch();

        // Example: branch situps gives sit_up_one. A branch matching none of the four keeps the
        // push_up_other default.
        if (exerciseType.equals("pullups")) {
            subTitle = R.string.pull_up_one;
        } else if (exerciseType.equals("pushups")) {
            subTitle = R.string.push_up_one;
        } else if (exerciseType.equals("situps")) {
            subTitle = R.string.sit_up_one;
        } else if (exerciseType.equals("squats")) {
            subTitle = R.string.squats_one;
        }
        return subTitle;
    }

    /**
     * Plain factory with no arguments; it returns a new instance each call.
     */
    public static ExerciseTitleProvider loadLandingStatistics() {
        ExerciseTitleProvider fragment = new ExerciseTitleProvider();
        return fragment;
    }
}
