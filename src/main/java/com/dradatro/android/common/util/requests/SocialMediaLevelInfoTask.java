/*
 * Builds a social media post request under the key Fitness.levelInfo that carries nine training
 * figures, and parses the reply as SocialMediaPostResponse. The constructor fixes all figures.
 * Each call to createRequest builds a new request and a new parameters object from them.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaLevelInfoTask implements Marshaller {
    final int duration;
    final int goal;
    final int level;
    final int record;
    final int repetitions;
    final int repetitionsToGo;
    final int sportTypeId;
    final int trainingDay;
    final int trainingDaysTotal;

    /**
     * The argument order matches createSocialMediaLevelInfoRequest one to one, so the factory
     * passes values straight through; swapping two of the int arguments would still compile.
     */
    SocialMediaLevelInfoTask(int trainingDay, int trainingDaysTotal, int level, int sportTypeId, int goal, int repetitions, int repetitionsToGo, int duration, int record) {
        this.trainingDay = trainingDay;
        this.trainingDaysTotal = trainingDaysTotal;
        this.level = level;
        this.sportTypeId = sportTypeId;
        this.goal = goal;
        this.repetitions = repetitions;
        this.repetitionsToGo = repetitionsToGo;
        this.duration = duration;
        this.record = record;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
        // The post key separates this post from the record-set, session-completed and statistics
        // posts, which use the same request and parameter classes.
        request.setPostKey("Fitness.levelInfo");
        parameters.setTrainingDay(this.trainingDay);
        parameters.setTrainingDaysTotal(this.trainingDaysTotal);
        parameters.setLevel(this.level);
        parameters.setSportTypeId(this.sportTypeId);
        parameters.setGoal(this.goal);
        parameters.setRepetitions(this.repetitions);
        parameters.setRepetitionsToGo(this.repetitionsToGo);
        parameters.setDuration(this.duration);
        parameters.setRecord(this.record);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
