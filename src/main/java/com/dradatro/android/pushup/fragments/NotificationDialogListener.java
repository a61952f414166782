/*
 * Handles choices in the overflow popup of MainFragment: position 0 opens the notification
 * settings and position 1 opens the training day chooser, each also tracking a screen view. The
 * positions follow the order in which updateUI adds the items.
 */
package com.dradatro.android.pushup.fragments;

import android.content.Intent;

import com.dradatro.android.common.ui.view.dialog.ItemSelectionListener;
import com.dradatro.android.pushup.activities.NotificationSettingsActivity;
import com.dradatro.android.pushup.activities.TrainingDayChooseActivity;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;

/**
 * Listener for the notification dialog
 */
final class NotificationDialogListener implements ItemSelectionListener {

    final MainFragment fragment;

    /**
     * Constructor
     *
     * @param fragment
     *            The parent fragment
     */
    NotificationDialogListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int position) {
        // Any other position is ignored; both intents use the application context and are started
        // through the fragment.
        switch (position) {
            case 0:
                fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), NotificationSettingsActivity.class));
                FitnessConfigHelper.getTracker().trackScreenView(fragment.getActivity(), "main_reminder");
                break;
            case 1:
                fragment.startActivity(
                        new Intent(fragment.getActivity().getApplicationContext(), TrainingDayChooseActivity.class)
                );
                FitnessConfigHelper.getTracker().trackScreenView(fragment.getActivity(), "training_day_chooser");
                break;
            default:
                break;
        }
    }
}
