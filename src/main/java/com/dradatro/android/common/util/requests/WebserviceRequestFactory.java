/*
 * Static entry point for building webservice calls. Each create method returns a Marshaller:
 * createRequest turns the method's arguments into a request object, and parse maps the server's
 * JSON reply. Every marshaller in these files except ReportAppEventTask parses through fromJson3,
 * which uses Gson and returns null instead of throwing on empty input or a conversion error. The
 * generic types on each method name the request and response classes, and Void marks a side with
 * nothing to send or parse. This class only builds marshallers; it sends nothing.
 */
package com.dradatro.android.common.util.requests;

import android.content.Context;
import android.telephony.TelephonyManager;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.Marshaller;

import java.io.File;
import java.util.Locale;

public class WebserviceRequestFactory {

    /**
     * Returns null for a null or empty string, for a null class, and for any exception from Gson,
     * which is logged under the tag webserviceDataConverter. For example, "" gives null without
     * calling Gson, a malformed body such as "{" is logged and gives null, and "{}" gives an
     * instance with every field at its default.
     */
    public static <T> T fromJson3(String str, Class<T> cls) {
        if (!(str == null || str.equals("") || cls == null)) {
            try {
                // A new Gson instance is made for each call, so no parser state is shared between
                // replies.
                return new Gson().fromJson(str, cls);
            } catch (Exception th) {
                Logger.logError("webserviceDataConverter", "unmarshall::Ex", th);
            }
        }
        return null;
    }

    public static Marshaller<LoginUserRequest, LoginUserResponse> createLoginUserRequest(String email, String password) {
        return new LoginUserTask(email, password);
    }

    /**
     * The country code comes from the mobile network when the device has a phone and reports a
     * network country; otherwise it comes from the default locale.
     */
    public static Marshaller<LoginV2Request, LoginV2Response> createLoginV2Request(Context context, String email, String password) {
        String countryCode;
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        // PHONE_TYPE_NONE (0) or an empty network country falls back to the locale; for example, a
        // tablet without telephony in a German locale yields DE.
        if (manager == null || manager.getPhoneType() == 0 || manager.getNetworkCountryIso().equals("")) {
            countryCode = Locale.getDefault().getCountry();
        } else {
            countryCode = manager.getNetworkCountryIso();
        }
        // Network ISO codes arrive in lower case, so "at" becomes "AT". A locale with no country
        // leaves an empty string.
        countryCode = countryCode.toUpperCase(Locale.getDefault());
        return new LoginRequestFactory(email, password, countryCode);
    }

    /**
     * Builds the Me call with routesUpdatedAt. Its declared response is the user MeResponse that
     * MeNetworkListener2 checks for, which is a different class from the one createMeRequest uses.
     */
    public static Marshaller<MeRequest, MeResponse> createUserMeRequest(Long routesUpdatedAt) {
        return new MeCall(routesUpdatedAt);
    }

    /**
     * Logs in with an access token only; the reply type is the same LoginUserResponse that the
     * email login uses.
     */
    public static Marshaller<LoginFacebookUserRequest, LoginUserResponse> createLoginFacebookUserRequest(String accessToken) {
        return new LoginFacebookCall(accessToken);
    }

    /**
     * Declared with a Void response, so no reply body is parsed.
     */
    public static Marshaller<ResetPasswordRequest, Void> createResetPasswordRequest(String email) {
        return new ResetPasswordCall(email);
    }

    /**
     * The code string and the Context are passed on unchanged.
     */
    public static Marshaller<RedeemPromoCodeRequest, RedeemPromoCodeResponse> createRedeemPromoCodeRequest(String promotionCodeEncrypted, Context context) {
        return new RedeemPromoCodeCall(promotionCodeEncrypted, context);
    }

    /**
     * A null request gives a null marshaller instead of an exception, so callers must check the
     * result before using it.
     */
    public static Marshaller<RegisterUserRequest, RegisterUserResponse> createRegisterUserRequest(RegisterUserRequest request) {
        if (request == null) {
            return null;
        }
        return new RegisterUserCall(request);
    }

    /**
     * Sends the user's data with a Void response; the User object is handed over as is.
     */
    public static Marshaller<UserData, Void> createUpdateUserDataRequest(User user) {
        return new UserDataCall(user);
    }

    public static Marshaller<Void, AppSettings> createAppSettingsRequest() {
        return new AppSettingsCall();
    }

    /**
     * Backed by MeTask, which sends no request object and parses into the apps MeResponse, not the
     * user MeResponse used above.
     */
    public static Marshaller<Void, at.dradatro.server.comm.resources.data.apps.MeResponse> createMeRequest() {
        return new MeTask();
    }

    /**
     * Builds a ReportAppEventTask, which always sends null parameters and parses nothing.
     */
    public static Marshaller<ReportAppEventRequest, Void> createReportAppEventRequest(String action, long date) {
        return new ReportAppEventTask(action, date);
    }

    public static Marshaller<ConnectMfpRequest, ConnectMfpResponse> createConnectMfpRequest(String mfpAccessToken) {
        return new ConnectMfpTask(mfpAccessToken);
    }

    public static Marshaller<GamificationRequest, GamificationResponse> createGamificationRequest(long userId) {
        return new GamificationTask(userId);
    }

    public static Marshaller<UploadAvatarRequest, UploadAvatarResponse> createUploadAvatarRequest(File file) {
        return new UploadAvatarTask(file);
    }

    /**
     * The arguments pass through to SocialMediaLevelInfoTask in the same order.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaLevelInfoRequest(int trainingDay, int trainingDaysTotal, int level, int sportTypeId, int goal, int repetitions, int repetitionsToGo, int duration, int record) {
        return new SocialMediaLevelInfoTask(trainingDay, trainingDaysTotal, level, sportTypeId, goal, repetitions, repetitionsToGo, duration, record);
    }

    /**
     * type is passed through as the sport type id.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaSessionCompletedRequest(int type, int repetitions, int duration) {
        return new SocialMediaSessionCompletedTask(type, repetitions, duration);
    }

    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaRecordSetRequest(int sportTypeId, int record, int duration) {
        return new SocialMediaRecordSetTask(sportTypeId, record, duration);
    }

    /**
     * Builds a SocialMediaStatisticsOverallRequest with the five figures in the order given.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaDurationRequest(int sportTypeId, int repetitions, int repetitionsPerDay, int duration, int record) {
        return new SocialMediaStatisticsOverallRequest(sportTypeId, repetitions, repetitionsPerDay, duration, record);
    }

    /**
     * Reorders its arguments for the task constructor, which begins with level and record; record
     * comes last here and becomes the task's second argument.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaStatisticsByLevelRequest(int sportTypeId, int level, int repetitions, int repetitionsPerDay, int duration, int record) {
        return new SocialMediaStatisticsByLevelTask(level, record, sportTypeId, duration, repetitions, repetitionsPerDay);
    }

    /**
     * month goes through unchanged as the second argument, where the by-level variant puts level.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaRepetitionsRequest(int sportTypeId, int month, int repetitions, int repetitionsPerDay, int duration, int record) {
        return new SocialMediaStatisticsByMonthRequest(sportTypeId, month, repetitions, repetitionsPerDay, duration, record);
    }

    /**
     * Same shape as the month variant, with year as the second argument.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaRepetitionsPerDayRequest(int sportTypeId, int year, int repetitions, int repetitionsPerDay, int duration, int record) {
        return new SocialMediaStatisticsByYearRequest(sportTypeId, year, repetitions, repetitionsPerDay, duration, record);
    }

    /**
     * Takes a badge name and a picture base URL instead of training figures.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaPostRequest(String badgeName, String pictureBaseUrl) {
        return new SocialMediaBadgeAwardedRequest(badgeName, pictureBaseUrl);
    }

    /**
     * userId is an int here, while createGamificationRequest takes a long.
     */
    public static Marshaller<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> createLeaderboardLandingPageStatisticsRequest(int userId) {
        return new LeaderboardStatisticsRequest2(userId);
    }

    /**
     * The nullable boxed filters are passed on as given; null values are not replaced with
     * defaults here.
     */
    public static Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> createLeaderboardStatisticsRequest(int userId, Integer rangeBottom, Integer rangeTop, Integer ranksAroundUser, Boolean friendsOnly, Boolean rankedOnly, Integer month, Integer week, Integer year) {
        // rankedOnly moves to the last position, after year, to match the
        // LeaderboardStatisticsCall constructor.
        return new LeaderboardStatisticsCall(userId, rangeBottom, rangeTop, ranksAroundUser, friendsOnly, month, week, year, rankedOnly);
    }

    /**
     * Boxed from a primitive, so the Long passed to SyncSessionCall is never null here.
     */
    public static Marshaller<SyncSessionRequest, SyncSessionResponse> createSyncSessionRequest(long lastUpdatedAt) {
        Long lastUpdated = lastUpdatedAt;
        return new SyncSessionCall(lastUpdated);
    }

    /**
     * fbUserId is the only lookup key; the resulting request carries a null email.
     */
    public static Marshaller<CheckUserExistRequest, CheckUserExistResponse> createCheckUserExistRequest(long fbUserId) {
        return new CheckUserExistTask(fbUserId);
    }

    public static Marshaller<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> createCombinedSocialMediaPostRequest(SharingInfo sharingInfo) {
        return new CombinedSocialMediaCall(sharingInfo);
    }
}
