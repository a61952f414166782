/*
 * When run, refreshes the partner settings views; as a Runnable it can be posted to the UI thread.
 */
package com.dradatro.android.pushup.activities;

final class PartnerSettingsRunnable implements Runnable
{
    final PartnerSettingsActivity activity;


    PartnerSettingsRunnable(PartnerSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.refreshViews();
    }
}
