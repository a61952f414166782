/*
 * Handles the reply to the request sent by BadgesFragment.fetchGamificationData. A
 * GamificationResponse updates the stored last-updated time and is saved through FitnessDataStore.
 * Any other reply, and every error, is only logged.
 */
package com.dradatro.android.pushup.fragments;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.webservice.listener.NetworkListener;

final class GamificationCallback implements NetworkListener {

    final BadgesFragment fragment;

    GamificationCallback(BadgesFragment badgesFragment) {
        this.fragment = badgesFragment;
    }

    @Override
    public final void onSuccess(int requestID, Object response) {

        if (response instanceof GamificationResponse) {
            Logger.debug("exampleFitnessApps", "pushupMeFragment::getBadges: - gamification success, resp instance of gamificationResponse: true");
            GamificationResponse gamificationResponse = (GamificationResponse) response;
            // Storing the server's now value means the next request built in fetchGamificationData
            // carries this time.
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().gamificationLastUpdatedAt
                    .set(gamificationResponse.getNow());
            // The fragment's activity serves as the context for the data store.
            FitnessDataStore.getInstance(fragment.getActivity())
                    .saveGamificationResponse(gamificationResponse, true);
        } else {
            Logger.error("exampleFitnessApps", "pushupMeFragment::getBadges: gamification success, resp not an instance of gamificationResponse");
        }
    }

    @Override
    public final void onError(int requestID, Exception exception, String message) {
        // A null exception leaves the exception text empty in the log message.
        Logger.errorWithException("exampleFitnessApps", "pushupMeFragment::getBadges: - gamification error: " + (exception == null ? "" : exception.getMessage()) + ", message: " + message, exception);

        // Request id 503 only adds an info log; no data is changed here.
        if (requestID == 503) {
            Logger.info("exampleFitnessApps", "pushupMeFragment::getBadges: Remove Records");
        }
    }
}
