/*
 * Handles the session-sync response. It stores the received sessions in the database and
 * re-activates the stage day that follows the last trained day. It then saves the server's current
 * time as the next sync timestamp. The callback runs only when a trained day exists, and errors
 * are ignored, which leaves the timestamp unchanged.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;

import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.webservice.listener.NetworkListener;

final class SyncSessionListener implements NetworkListener {

    final SessionSyncManager manager;
    final Context context;
    final SyncCallback callback;

    SyncSessionListener(SessionSyncManager manager, Context context, SyncCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int id, Object result) {
        // A null result or any other result type is ignored entirely.
        if (result != null && result instanceof SyncSessionResponse) {
            SyncSessionResponse response = (SyncSessionResponse) result;
            PushUpDatabaseHelper databaseHelper = PushUpDatabaseHelper.getInstance(this.context);
            databaseHelper.syncSessions(response.getSessions());

            int planId = databaseHelper.getActivePlanId();
            StageDay lastTrainedDay = databaseHelper.getLastTrainedDay();
            if (lastTrainedDay != null) {
                int lastTrainedStageId = lastTrainedDay.getStageId();

                // A day number past the last trained stage's day count means that stage is done.
                // Example: last trained day 6 of a 6-day stage gives 7 > 6.
                if (lastTrainedDay.getDayNr() + 1 > databaseHelper.getStageDaysCount(lastTrainedStageId)) {
                    // Moving on needs two things: the stage's number plus one must be within the
                    // plan's stage count, and the configuration must report a free version.
                    // Otherwise the last day is activated again. For example, stage 2 of 3 gives 3
                    // <= 3, so stage id + 1 becomes active at day 1.
                    int stagesCount = databaseHelper.getStagesCount(databaseHelper.getActivePlanId());

                    // last day of the stage: move on to the next stage if there is one
                    if (databaseHelper.getStage(lastTrainedStageId).getNumber() + 1 <= stagesCount && AppState.getInstance().getProjectConfiguration().isFreeVersion()) {
                        databaseHelper.activateStageDay(planId, lastTrainedStageId + 1, 1);
                    } else {
                        databaseHelper.activateStageDay(planId, lastTrainedStageId, lastTrainedDay.getDayNr());
                    }
                } else {
                    // In the middle of a stage, the day after the last trained one becomes active;
                    // for example, day 3 follows day 2.
                    databaseHelper.activateStageDay(planId, lastTrainedStageId, lastTrainedDay.getDayNr() + 1);
                }

                // Reached only after the database holds the new active day, and only when a
                // trained day exists.
                if (this.callback != null) {
                    this.callback.onSynced();
                }
            }

            // A missing server time leaves the old timestamp in place, so the next sync asks from
            // the same point again.
            if (response.getNow() != null) {
                ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV2SessionSyncAt.set(response.getNow());
            }
        }
    }

    /**
     * Network errors are dropped: there is no callback and no change to the timestamp.
     */
    @Override
    public void onError(int id, Exception e, String value) {
    }
}
