/*
 * Marshaller that asks the server to post a badge-awarded activity. createRequest puts the badge
 * name and picture base URL into the parameters of a SocialMediaPostActivityRequest under the post
 * key "Fitness.badgeAwarded", and parse turns the reply into a SocialMediaPostResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaBadgeAwardedRequest implements Marshaller {
    final String badgeName;
    final String pictureBaseUrl;

    SocialMediaBadgeAwardedRequest(String str, String str2) {
        this.badgeName = str;
        this.pictureBaseUrl = str2;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest socialMediaPostActivityRequest = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters socialMediaPostActivityParameters = new SocialMediaPostActivityParameters();
        // The post key selects the kind of post; only the badge name and picture base URL are set
        // in the parameters, and no other parameter field is touched here.
        socialMediaPostActivityRequest.setPostKey("Fitness.badgeAwarded");
        socialMediaPostActivityParameters.setBadgeName(this.badgeName);
        socialMediaPostActivityParameters.setPictureBaseUrl(this.pictureBaseUrl);
        socialMediaPostActivityRequest.setParameters(socialMediaPostActivityParameters);
        return socialMediaPostActivityRequest;
    }

    @Override
    public final Object parse(String str) {
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
