/*
 * Builds the upload request for one stored fitness session and decodes the server's reply.
 * createRequest reads the session, its recorded sets and the planned stage day through the
 * PushUpDatabaseHelper singleton. It turns each SET-type recorded set into a FitnessSet whose goal
 * comes from the planned set at the same index. It adds training-plan details when the stage day
 * exists and attaches the gamification timestamp from the user settings. A missing session yields
 * null, and parse turns the JSON reply into a RunSessionUploadResponse.
 */
package com.dradatro.android.pushup.webservice;

import android.content.Context;

import at.dradatro.server.comm.resources.data.gamification.GamificationData;
import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.webservice.Marshaller;

import java.util.List;
import java.util.Vector;

final class SessionUploadConverter implements Marshaller {
    final Context context;
    /**
     * Database id used to load the session and its sets.
     */
    final long sessionId;

    SessionUploadConverter(Context context, long sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    @Override // com.dradatro.android.webservice.Marshaller
    public final Object createRequest() {
        RunSessionUploadRequest runSessionUploadRequest;
        PushUpDatabaseHelper instance = PushUpDatabaseHelper.getInstance(this.context);
        Session2 session = instance.getSession(this.sessionId);
        // A missing session is logged, and null is returned as the request.
        if (session == null) {
            Logger.error("webserviceDataConverter", "session object is null!");
            runSessionUploadRequest = null;
        } else {
            int stageDayId = session.getStageDayId();
            Vector<FitnessSet> vector = new Vector<>();
            List<SessionSet> sessionSets = instance.getSessionSets(this.sessionId);
            StageDay stageDayById = instance.getStageDayById(stageDayId);
            int additionalRepetitions = 0;
            // Without recorded sets or a matching stage day, no FitnessSet is built, so the set
            // list stays empty and additionalRepetitions stays 0.
            if (sessionSets != null && stageDayById != null) {
                List<TrainingSet> sets = stageDayById.getSets();
                int size = sets.size();
                for (int index = 0; index < sessionSets.size(); index++) {
                    SessionSet sessionSet = sessionSets.get(index);
                    // Recorded and planned sets are paired by position. Recorded sets past the end
                    // of the plan get no planned set.
                    TrainingSet trainingSet = (size <= 0 || index >= size) ? null : sets.get(index);
                    // Recorded sets of other exercise modes are skipped and leave
                    // additionalRepetitions unchanged.
                    if (sessionSet.getSetType() == ExerciseMode.SET) {
                        int repetitions = sessionSet.getSetValue();
                        int setValue = repetitions;
                        // Without a planned SET at this position, the goal equals the repetitions
                        // done, so nothing counts as additional.
                        if (trainingSet != null && trainingSet.getSetType() == ExerciseMode.SET) {
                            setValue = trainingSet.getSetValue();
                        }
                        // Set duration is end minus start, narrowed to int.
                        int endTime = (int) (sessionSet.getEndTime() - sessionSet.getStartTime());
                        // Overwritten for every SET-type set, so the last one wins. For example,
                        // 15 done against a goal of 12 gives 3, and 10 against 12 gives 0.
                        additionalRepetitions = Math.max(repetitions - setValue, 0);
                        FitnessSet fitnessSet = new FitnessSet();
                        fitnessSet.setRepetitions(repetitions);
                        fitnessSet.setRepetitionsGoal(setValue);
                        fitnessSet.setDuration(endTime);
                        vector.add(fitnessSet);
                    }
                }
            }
            runSessionUploadRequest = new RunSessionUploadRequest();
            runSessionUploadRequest.setCalories(session.getCalories());
            runSessionUploadRequest.setDuration(session.getDuration());
            runSessionUploadRequest.setStartTime(session.getStartTime());
            runSessionUploadRequest.setEndTime(session.getEndTime());
            // Distance and pause are fixed at 0.
            runSessionUploadRequest.setDistance(0);
            runSessionUploadRequest.setPause(0);
            runSessionUploadRequest.setSportTypeId(session.getSportType());
            runSessionUploadRequest.setOldSessionId(session.getServerSessionId());
            ExtendedSportSessionData extendedSportSessionData = new ExtendedSportSessionData();
            // Training-plan fields are filled only when the session has a stage day id above 0
            // and that stage day exists. For other sessions they stay unset.
            if (stageDayId > 0 && stageDayById != null) {
                // Looks up the stage day again by the same id. It then follows the stage id to the
                // stage, that stage's plan and the plan key.
                StageDay stageDayById2 = instance.getStageDayById(stageDayId);
                int stageId = stageDayById2.getStageId();
                extendedSportSessionData.setTrainingPlanKey(instance.getPlan(instance.getStage(stageId).getPlanId()).getKey());
                // The stage id itself is sent as the level, and getStageDaysCount supplies the
                // level's total day count.
                extendedSportSessionData.setTrainingPlanLevel(stageId);
                extendedSportSessionData.setTrainingPlanLevelDay(stageDayById2.getDayNr());
                extendedSportSessionData.setTrainingPlanLevelOverallDays(instance.getStageDaysCount(stageId));
            }
            FitnessSessionData fitnessSessionData = new FitnessSessionData();
            // The session's pushups record is sent as the maximum repetitions.
            fitnessSessionData.setMaxRepetitions(session.getPushupsRecord());
            fitnessSessionData.setAdditionalRepetitionsInLastSet(additionalRepetitions);
            fitnessSessionData.setSets(vector);
            extendedSportSessionData.setFitness(fitnessSessionData);
            runSessionUploadRequest.setExtendedData(extendedSportSessionData);
            GamificationData gamificationData = new GamificationData();
            // Read from the shared settings view model when the request is built.
            gamificationData.setLastUpdatedAt(ViewModel.getInstance().getSettingsViewModel().getUserSettings().gamificationLastUpdatedAt.get());
            runSessionUploadRequest.setGamification(gamificationData);
        }
        return runSessionUploadRequest;
    }

    @Override // com.dradatro.android.webservice.Marshaller
    public final Object parse(String json) {
        // Delegates JSON decoding to the static fromJson3 reached through SessionUploadFactory,
        // then casts the result to the response type.
        return (RunSessionUploadResponse) SessionUploadFactory.fromJson3(json, RunSessionUploadResponse.class);
    }
}
