/*
 * Handles the result of the partner sync. On success it clears the static partner cache and
 * updates the partner status; on error it logs the exception and shows the status code. Both paths
 * clear the partner view's loading state.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.listener.NetworkListener;

final class PartnerSyncCallback implements NetworkListener
{
    final PartnerSettingsActivity activity;


    PartnerSyncCallback(PartnerSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Object data)
    {
        PartnerSettingsActivity partnerActivity = this.activity;
        PartnerSettingsActivity.clearPartnerCache();
        activity.updatePartnerStatus();
        activity.setLoading(activity.partnerView, false);
    }

    @Override
    public final void onError(int statusCode, Exception exception, String message)
    {
    	Logger.error(activity.logTag, null, exception);
        // As on the success path, loading ends before the status is shown.
        activity.setLoading(activity.partnerView, false);
        activity.showPartnerStatus(statusCode, false, false);
    }
}
