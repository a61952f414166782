/*
 * Static client for the backend REST API. Each public call builds headers and serializes a request
 * object from a Marshaller to JSON with Gson. It then wraps that body and a response listener in a
 * WebServiceRequest and hands it to RequestQueue. init must run first, since it starts the queue
 * and fills the app and device fields that buildHeaders copies into the signed headers most calls
 * send. Login state is shared across calls through the stored login marshallers and authToken.
 * createLoginRequest rebuilds a login from whichever marshaller is stored, and updateUser and
 * uploadRunSession send such a login around their own request.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.content.pm.PackageManager;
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
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;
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
import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;
import com.dradatro.android.webservice.callback.PendingSession;
import com.dradatro.android.webservice.endpoint.ApiEndpoints;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebService
{
    /**
     * Cleared by DefaultResetListener when the request queue goes idle.
     */
    static PendingSession pendingSession;
    /**
     * Stored credential marshallers that createLoginRequest uses to log in again. They are set by
     * loginUser and the setters, and reset by init and by a successful logout.
     */
    static Marshaller<LoginUserRequest, LoginUserResponse> rtLoginRequest;
    static Marshaller<LoginFacebookUserRequest, LoginUserResponse> fbLoginRequest;
    /**
     * Body-level status codes that RedeemPromoCallback turns into errors even when the HTTP call
     * succeeded.
     */
    final static Integer[] errorStatusCodes = {1, 2, 3};
    /**
     * Second-resolution timestamp shared by the X-Date header and the token input, so both must
     * format the same Date. It uses the default locale and time zone.
     */
    private final static DateFormat timestampFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private static boolean firstRun = true;
    public static LogSink sessionListener = null;
    /**
     * Package-visible flag that disableSend turns off; nothing in this class sets it back to true.
     */
    static boolean sendEnabled = true;
    /**
     * Together with appInfoVisible, this decides whether buildHeaders adds X-App-Info.
     */
    private static boolean appInfoFlag = false;
    private static boolean appInfoVisible = true;
    /**
     * Created once in the static block, and left null if the algorithm is unavailable.
     * computeAuthToken resets it before each use.
     */
    private static MessageDigest sha1Digest = null;
    /**
     * Starts as the package name and is replaced by the APP_KEY manifest meta-data when present.
     * It is sent as X-App-Key and also mixed into the auth token.
     */
    private static String appKey = "";
    private static String authSecret = "";
    /**
     * Filled from TelephonyManager.getDeviceId only when READ_PHONE_STATE is granted, or by
     * setDeviceToken. A null value leaves X-Device-Token out.
     */
    private static String deviceToken = "";
    private static String deviceVendor = "";
    private static String deviceName = "";
    private static String deviceFirmware = "";
    private static String appVersion = "";
    private static String screenPixels = "";
    /**
     * Read as name, MCC, MNC; buildHeaders ignores it unless it has at least three entries.
     */
    private static String[] carrierInfo = new String[0];
    /**
     * Endpoint URLs are built as baseUrl plus the endpoint path, with nothing inserted between
     * them.
     */
    private static String baseUrl = "";
    private static String customizationToken = null;
    /**
     * setAuthToken maps an empty string to null, so null means no session; loginUser and
     * updateUser branch on it.
     */
    private static String authToken = null;
    private static boolean initialized = false;
    private static final QueueIdleListener resetListener = new DefaultResetListener();
    private static int requestCount = 0;
    private static AtomicBoolean loginBusy = new AtomicBoolean(false);
    private static AtomicBoolean uploadBusy = new AtomicBoolean(false);
    private static AtomicBoolean syncBusy = new AtomicBoolean(false);

    /**
     * Runs at class load, before init. A missing SHA-1 provider is only logged, which leaves
     * sha1Digest null.
     */
    static
    {
        try
        {
            WebService.sha1Digest = MessageDigest.getInstance("SHA1");
        }
        catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
        {
            WebServiceLog.error("WebService", "webservice::static, noSuchAlgorithmEx", localNoSuchAlgorithmException);
        }
    }

    /**
     * Must run before any request. It starts RequestQueue, installs the idle listener and captures
     * the app and device data that buildHeaders sends. Calling it again also drops any stored
     * login marshallers.
     */
    public static void init(Context paramContext, String baseUrl, String authSecret, String deviceVendor, String deviceName, String deviceFirmware, String[] carrierInfo, LogSink sessionListener, String screenPixels)
    {
        RequestQueue.init(paramContext);
        RequestQueue.idleListener = WebService.resetListener;
        try
        {
            // The package name is used for the package lookup below before any APP_KEY override
            // replaces it.
            WebService.appKey = paramContext.getApplicationInfo().packageName;
            WebService.appVersion = paramContext.getPackageManager().getPackageInfo(WebService.appKey, PackageManager.GET_META_DATA).versionName;
            // Keeps only the part before the first '@'; for example, "2.1@beta" becomes "2.1".
            if(WebService.appVersion.contains("@"))
            {
                WebService.appVersion = WebService.appVersion.substring(0, WebService.appVersion.indexOf("@"));
            }
            android.os.Bundle metaData = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The manifest meta-data Bundle may be absent; a null Bundle keeps the package name as
            // appKey.
            String str = metaData == null ? null : metaData.getString("APP_KEY");
            if (str != null)
            {
                WebService.appKey = str;
            }
            // This is set last inside the try, so a NameNotFoundException above leaves authSecret
            // at its previous value for the token input.
            WebService.authSecret = authSecret;
        }
        catch (IndexOutOfBoundsException localException2)
        {
            WebServiceLog.error("WebService", "WebService, initWs, indexoutOfBoundsEx", localException2);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            WebServiceLog.error("WebService", "WebService, initWs, nameNotFoundEx", localNameNotFoundException);
        }
        // 0 equals PackageManager.PERMISSION_GRANTED. Without the permission, deviceToken keeps
        // its earlier value.
        if (paramContext.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0)
        {
            WebService.deviceToken = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        WebService.deviceVendor = deviceVendor;
        WebService.deviceName = deviceName;
        WebService.deviceFirmware = deviceFirmware;
        WebService.carrierInfo = carrierInfo;
        WebService.screenPixels = screenPixels;
        // The system property webservice.baseUrl, when set, replaces the given URL (tests and the
        // local start point it at the backend stand-in).
        WebService.baseUrl = System.getProperty("webservice.baseUrl", baseUrl);
        // Credentials stored before this call are dropped; authToken is not touched here.
        rtLoginRequest = null;
        fbLoginRequest = null;
        WebService.sessionListener = sessionListener;
    }

    /**
     * Returns a fresh Hashtable with app and device identity, locale, optional tokens and a
     * signature; callers add content-type to it. The signature is the SHA-1 hex of
     * "--appKey--authSecret--date--". It is built from the same appKey and date that are sent as
     * X-App-Key and X-Date.
     */
    public static Hashtable<String, String> buildHeaders()
    {
        // A single Date feeds both X-Date and the token input, so both carry the same second.
        Date date = new Date();
        Hashtable<String, String> localHashtable = new Hashtable<String, String>();

        localHashtable.put("X-App-Key", WebService.appKey);
        localHashtable.put("X-App-Version", WebService.appVersion);
        localHashtable.put("X-Date", timestampFormat.format(date));
        String str = "--" + WebService.appKey + "--" + WebService.authSecret + "--" + timestampFormat.format(date) + "--";
        localHashtable.put("X-Auth-Token", computeAuthToken(str));
        localHashtable.put("X-Device-Vendor", WebService.deviceVendor);
        localHashtable.put("X-Device-Name", WebService.deviceName);
        localHashtable.put("X-Device-Firmware", WebService.deviceFirmware);
        String carrierString = "";
        // For example, {"Net", "123", ""} gives "Net;MCC=123". Empty MCC or MNC parts are skipped,
        // and fewer than three entries send an empty X-Carrier.
        if ((WebService.carrierInfo != null) && (WebService.carrierInfo.length >= 3))
        {
            StringBuilder carrierStringBuilder = new StringBuilder();
            carrierStringBuilder.append(WebService.carrierInfo[0]);
            if (WebService.carrierInfo[1].length() > 0)
            {
                carrierStringBuilder.append(";MCC=").append(WebService.carrierInfo[1]);
            }
            if (WebService.carrierInfo[2].length() > 0)
            {
                carrierStringBuilder.append(";MNC=").append(WebService.carrierInfo[2]);
            }
            carrierString = carrierStringBuilder.toString();
        }
        localHashtable.put("X-Carrier", carrierString);
        localHashtable.put("X-Screen-Pixels", WebService.screenPixels);
        // The language is lower-cased and the country upper-cased with Locale.US rules, giving for
        // example "en-US". An empty country yields a trailing dash, as in "en-".
        localHashtable.put("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));
        // Added only when appInfoFlag is true and appInfoVisible is false.
        if ((WebService.appInfoFlag) && (!WebService.appInfoVisible))
        {
            localHashtable.put("X-App-Info", "Cr4cked");
        }
        // Hashtable rejects null values, so the optional tokens are put only when they are set.
        if (WebService.deviceToken != null)
        {
            localHashtable.put("X-Device-Token", WebService.deviceToken);
        }
        if (WebService.customizationToken != null)
        {
            localHashtable.put("X-Customization-Token", WebService.customizationToken);
        }
        return localHashtable;
    }

    public static void setBaseUrl(String paramString)
    {
        WebService.baseUrl = paramString;
    }

    public static String getAuthToken()
    {
        return WebService.authToken;
    }

    /**
     * Null and empty input both become null, which the rest of the class reads as no session.
     */
    public static void setAuthToken(String token)
    {
        if (token != null && !token.equals(""))
        {
            WebService.authToken = token;
            return;
        }
        WebService.authToken = null;
    }

    // Lower-case hex SHA-1 of the given string.
    private static String computeAuthToken(String paramString)
    {
        String computedToken = null;
        try
        {
            byte[] bytes = paramString.getBytes("UTF8");
            // The shared digest is reset so that only this input is hashed.
            WebService.sha1Digest.reset();
            WebService.sha1Digest.update(bytes);
            bytes = WebService.sha1Digest.digest();
            if (bytes != null)
            {
                StringBuffer localStringBuffer = new StringBuffer();
                for (int i = 0; i < bytes.length; i++)
                {
                    // Writes the high nibble first, then the inner loop switches j to the low
                    // nibble. For example, byte 0xA5 appends 'a' and then '5'.
                    int j = bytes[i] >>> 4 & 0xF;
                    for (int k = 0; k < 2; k++)
                    {
                        // j is masked to 0..15, so j < 0 never holds. Values 10..15 map to
                        // 'a'..'f' (97 is 'a') and 0..9 map to '0'..'9' (48 is '0').
                        if ((j < 0) || (j > 9))
                        {
                            localStringBuffer.append((char)(j - 10 + 97));
                        }
                        else
                        {
                            localStringBuffer.append((char)(j + 48));
                        }
                        j = bytes[i] & 0xF;
                    }
                }
                computedToken = localStringBuffer.toString();
            }
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
            // An encoding failure yields an empty token rather than null.
            WebServiceLog.error("WebService", "WebService::authToken, unsupportedEncodingEx", localUnsupportedEncodingException);
            return "";
        }
        return computedToken;
    }

    /**
     * Does nothing, and calls no listener, when either argument is null. The reply goes to
     * RegisterUserListener with the same marshaller. loginV2, getMe, checkUserExists, getAppsMe
     * and uploadRunSession use that listener as well.
     */
    public static void registerUser(Marshaller<RegisterUserRequest, RegisterUserResponse> paramMarshaller, NetworkListener paramNetworkListener)
    {
        if((paramMarshaller == null) || (paramNetworkListener == null))
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(paramMarshaller.createRequest(), ApiEndpoints.REGISTER_USER, null, "POST", header, new RegisterUserListener(paramMarshaller, paramNetworkListener)));
    }

    /**
     * New credentials are stored only when at least one marshaller is given, so passing two nulls
     * logs in again with the stored ones. The call fails with 402 when no credentials are stored
     * and no authToken exists.
     */
    public static void loginUser(Marshaller<LoginUserRequest, LoginUserResponse> paramMarshaller1, Marshaller<LoginFacebookUserRequest, LoginUserResponse> paramMarshaller2, NetworkListener paramNetworkListener)
    {
        if((paramMarshaller1 != null) || (paramMarshaller2 != null))
        {
            // Both are replaced together, so passing only paramMarshaller2 also clears the stored
            // rtLoginRequest.
            WebService.rtLoginRequest = paramMarshaller1;
            WebService.fbLoginRequest = paramMarshaller2;
        }
        // With an authToken but no stored credentials this check passes, and the null login
        // request below then reports -7.
        if((WebService.rtLoginRequest == null) && (WebService.fbLoginRequest == null) && (WebService.authToken == null))
        {
            paramNetworkListener.onError(402, null, "rt and fb login credentials are null!");
            return;
        }
        WebServiceRequest loginRequest = WebService.createLoginRequest(new LoginListener(paramNetworkListener));
        if(loginRequest == null)
        {
            paramNetworkListener.onError(-7, null, null);
            return;
        }
        RequestQueue.enqueue(loginRequest);
    }

    /**
     * Picks the endpoint from provider. A provider other than the three checked leaves endpoint
     * null, and it is passed on to buildRequest that way. Unlike loginUser, nothing is stored here
     * for a later login.
     */
    public static void loginV2(LoginProvider provider, Marshaller<LoginV2Request, LoginV2Response> marshaller, NetworkListener listener)
    {
        ApiEndpoints endpoint = null;
        if((marshaller == null) || (listener == null))
        {
            return;
        }
        if(provider == LoginProvider.Dradatro)
        {
            endpoint = ApiEndpoints.LOGIN_V2_DRADATRO;
        }
        else if(provider == LoginProvider.Facebook)
        {
            endpoint = ApiEndpoints.LOGIN_V2_FACEBOOK;
        }
        else if(provider == LoginProvider.Google)
        {
            endpoint = ApiEndpoints.LOGIN_V2_GOOGLE;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), endpoint, null, "POST", header, new RegisterUserListener(marshaller, listener)));
    }

    /**
     * createRequest is called on the marshaller directly, so it must not be null.
     */
    public static void getMe(Marshaller<MeRequest, MeResponse> marshaller, NetworkListener listener)
    {
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.ME, null, "POST", header, new RegisterUserListener(marshaller, listener)));
    }

    // Builds a login request from the stored dradatro credentials, else the facebook ones; null if neither is set.
    static WebServiceRequest createLoginRequest(HttpResponseListener listener)
    {
        WebServiceRequest exec = null;
        // Dradatro credentials win when both kinds are stored.
        boolean usesRt = rtLoginRequest != null;
        if(usesRt == true || fbLoginRequest != null)
        {
            ApiEndpoints endpoint = usesRt == true ? ApiEndpoints.LOGIN_USER : ApiEndpoints.LOGIN_FACEBOOK_USER;
            Hashtable<String, String> header = WebService.buildHeaders();
            header.put("content-type", "application/json");
            // buildRequest serializes the credentials right here, when the request object is
            // created.
            WebServiceRequest request = WebService.buildRequest(usesRt == true ? rtLoginRequest.createRequest() : fbLoginRequest.createRequest(), endpoint, null, "POST", header, listener);
            return request;
        }
        return exec;
    }

    /**
     * The marshaller's response type is Void and it is not passed to ResetPasswordListener;
     * reportAppEvent reuses the same listener.
     */
    public static void resetPassword(Marshaller<ResetPasswordRequest, Void> marshaller, NetworkListener listener)
    {
        ApiEndpoints endPoint = ApiEndpoints.RESET_PASSWORD;
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), endPoint, null, "POST", header, new ResetPasswordListener(listener)));
    }

    /**
     * With an authToken, the user data is posted straight to UPDATE_USER with the user id as path
     * parameter. Without one, a login request is sent instead, and UploadLoginListener receives
     * the marshaller along with the listener.
     */
    public static void updateUser(Marshaller<UserData, Void> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        if(WebService.authToken != null)
        {
            Hashtable<String, String> header = WebService.buildHeaders();
            header.put("content-type", "application/json");
            // createRequest is called twice, once for the body and once for the id, so both calls
            // must return matching data.
            WebServiceRequest request = WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.UPDATE_USER, new String[] { String.valueOf(marshaller.createRequest().getId()) }, "POST", header, new UserDataUploadListener(listener));
            RequestQueue.enqueue(request);
        }
        else
        {
            WebServiceRequest loginRequest = WebService.createLoginRequest(new UploadLoginListener(listener, marshaller));
            if(loginRequest == null)
            {
                // The listener may be null here, so it is checked before reporting -7.
                if(listener != null)
                {
                    listener.onError(-7, null, null);
                }
                return;
            }
            RequestQueue.enqueue(loginRequest);
        }
    }

    /**
     * The request is built directly, so its body is null rather than the empty string buildRequest
     * gives for a null object.
     */
    public static void getAppSettings(Marshaller<Void, AppSettings> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        WebServiceRequest req = new WebServiceRequest(WebService.baseUrl + ApiEndpoints.buildPath(ApiEndpoints.APP_SETTINGS, null), "GET", header, null, new AppSettingsListener(marshaller, listener));
        RequestQueue.enqueue(req);
    }

    /**
     * Tells whether a URL targets one of the five login endpoints, v1 or v2. For example, baseUrl
     * + LOGIN_USER's path + "?access_token=x" returns true.
     */
    public static boolean endsWithKnownPath(String url)
    {
        // This matches by suffix only, for the v1 and v2 login paths. A query string (the appended
        // access_token) is cut off first.
        url = url.split("\\?")[0];
        if(url.endsWith(ApiEndpoints.LOGIN_USER.getPath()) || url.endsWith(ApiEndpoints.LOGIN_FACEBOOK_USER.getPath()) || url.endsWith(ApiEndpoints.LOGIN_V2_DRADATRO.getPath())
                || url.endsWith(ApiEndpoints.LOGIN_V2_FACEBOOK.getPath()) || url.endsWith(ApiEndpoints.LOGIN_V2_GOOGLE.getPath()))
        {
            return true;
        }
        return false;
    }

    public static void logout()
    {
        // Sends no body and no content-type header. LogoutCallback clears the stored credentials
        // and authToken only on success.
        WebServiceRequest req = WebService.buildRequest(null, ApiEndpoints.LOGOUT, null, "POST", WebService.buildHeaders(), new LogoutCallback());
        RequestQueue.enqueue(req);
    }

    public static void redeemPromoCode(Marshaller<RedeemPromoCodeRequest, RedeemPromoCodeResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        RedeemPromoCodeRequest request = marshaller.createRequest();
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        // RedeemPromoCallback keeps the marshaller so it can parse the reply.
        RequestQueue.enqueue(WebService.buildRequest(request, ApiEndpoints.REDEEM_PROMO_CODE, null, "POST", header, new RedeemPromoCallback(marshaller, listener)));
    }

    public static void reportAppEvent(Marshaller<ReportAppEventRequest, Void> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        ReportAppEventRequest request = marshaller.createRequest();
        // A missing or empty udid is filled with deviceToken, which may itself be empty or null.
        // The request object is changed before it is serialized.
        if(request.getUdid() == null || !(request.getUdid().length() > 0))
        {
            request.setUdid(WebService.deviceToken);
        }
        RequestQueue.enqueue(WebService.buildRequest(request, ApiEndpoints.REPORT_APP_EVENT, null, "POST", header, new ResetPasswordListener(listener)));
    }

    /**
     * Sends the file from the marshaller's request to UPLOAD_AVATAR for userId, as a multipart
     * part named "avatar" with type image/jpeg. A null marshaller returns without any callback.
     */
    public static void uploadAvatar(long userId, Marshaller<UploadAvatarRequest, UploadAvatarResponse> marshaller, NetworkListener listener)
    {
        Hashtable<String, String> headers = WebService.buildHeaders();

        if (marshaller != null)
        {
            String url = baseUrl + ApiEndpoints.buildPath(ApiEndpoints.UPLOAD_AVATAR, new String[] { String.valueOf(userId) });
            // The extra files table is passed empty.
            Hashtable<String, String> files = new Hashtable<String, String>();
            RequestQueue.enqueue(new MultipartRequest(url, "avatar", "image/jpeg", headers, files,
                    new GuardedParsingListener(listener, marshaller), marshaller.createRequest().getFile()));
        }
    }

    /**
     * Every path through buildRequest ends here. A null object gives an empty body, and anything
     * else is turned into JSON by a new Gson. params fill the endpoint path through
     * ApiEndpoints.buildPath.
     */
    static WebServiceRequest buildRequest(Object objectToSend, ApiEndpoints endpoint, String[] params, String method, Hashtable<String, String> additionalHeaders, HttpResponseListener listener)
    {
        String req = objectToSend == null || objectToSend == null ? "" : new Gson().toJson(objectToSend).toString();
        String url = baseUrl + ApiEndpoints.buildPath(endpoint, params);
        return new WebServiceRequest(url, method, additionalHeaders, req, listener);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromJson2(String jsonString, Class<T> objectClass)
    {
        if(jsonString == null || jsonString.equals(""))
        {
            return null;
        }
        T object = null;
        try
        {
            object = (T) new Gson().fromJson(jsonString, objectClass);
        }
        catch (Exception e)
        {
            WebServiceLog.error("WebService", "registerUser::onSuccess::JsonSyntaxEx", e);
        }
        return object;
    }

    /**
     * Replaces the stored credentials that createLoginRequest reads; LogoutCallback passes null.
     */
    public static void setRtLoginRequest(Marshaller<LoginUserRequest, LoginUserResponse> userData)
    {
        WebService.rtLoginRequest = userData;
    }

    public static void setFbLoginRequest(Marshaller<LoginFacebookUserRequest, LoginUserResponse> userData)
    {
        WebService.fbLoginRequest = userData;
    }

    public static void checkUserExists(Marshaller<CheckUserExistRequest, CheckUserExistResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.CHECK_USER_EXIST, null, "POST", header, new RegisterUserListener(marshaller, listener)));
    }

    public static void uploadRunSession(Marshaller<RunSessionUploadRequest, RunSessionUploadResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        // The call always logs in first. The upload request is stored in the login request's
        // parent field, and RunSessionLoginListener handles the login reply.
        WebServiceRequest loginRequest = WebService.createLoginRequest(new RunSessionLoginListener(listener));
        if(loginRequest == null)
        {
            // -7 is the same no-credentials code that loginUser and updateUser report.
            listener.onError(-7, null, null);
        }
        else
        {
            Hashtable<String, String> header = WebService.buildHeaders();
            header.put("content-type", "application/json");
            // the upload is attached to the login request and sent after it
            loginRequest.parent = WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.RUN_SESSION_UPLOAD, null, "POST", header, new RegisterUserListener(marshaller, listener));
            RequestQueue.enqueue(loginRequest);
        }
    }

    public static void setAppInfoFlag(boolean paramBoolean)
    {
        WebService.appInfoFlag = paramBoolean;
    }

    public static void setAppInfoVisible(boolean paramBoolean)
    {
        WebService.appInfoVisible = paramBoolean;
    }

    /**
     * Gets information about the app.
     *
     * @param marshaller A Marshaller for the apps MeResponse.
     * @param listener   A NetworkListener when the call finishes.
     */
    public static void getAppsMe(Marshaller<Void, at.dradatro.server.comm.resources.data.apps.MeResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        // A GET with a null body, as in getAppSettings; the reply is parsed through
        // RegisterUserListener.
        WebServiceRequest request = new WebServiceRequest(WebService.baseUrl + ApiEndpoints.buildPath(ApiEndpoints.APPS_ME, null), "GET", header, null, new RegisterUserListener(marshaller, listener));
        RequestQueue.enqueue(request);
    }

    /**
     * Sets the Customization token.
     *
     * @param pCustomizationToken
     *            token
     */
    public static void setCustomizationToken(String pCustomizationToken)
    {
        customizationToken = pCustomizationToken;
    }

    public static void disableSend()
    {
        sendEnabled = false;
    }

    /**
     * @param marshaller
     *            marshaller for mfp Connect
     * @param listener
     *            listener for callback
     */
    public static void connectMfp(Marshaller<ConnectMfpRequest, ConnectMfpResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        // GuardedParsingListener is the same listener type used by uploadAvatar and
        // postSocialActivity.
        WebServiceRequest req = WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.CONNECT_MFP, null, "POST", header, new GuardedParsingListener(listener, marshaller));
        RequestQueue.enqueue(req);
    }


    public static void fetchDefault(NetworkListener listener)
    {
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        // With no marshaller, the POST goes out with an empty body, and FetchDefaultListener gets
        // only the NetworkListener.
        WebServiceRequest req = WebService.buildRequest(null, ApiEndpoints.FETCH_DEFAULT, null, "POST", header, new FetchDefaultListener(listener));
        RequestQueue.enqueue(req);
    }

    public static void getGamification(Marshaller<GamificationRequest, GamificationResponse> marshaller, NetworkListener listener)
    {
        if(marshaller == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        WebServiceRequest req = WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.GAMIFICATION, null, "POST", header, new ParsingResponseListener(listener, marshaller));
        RequestQueue.enqueue(req);
    }


    /**
     * Returns without any callback when requestData is null or the access token is null or empty.
     * The token goes to FacebookPostCreator, not into this request.
     */
    public static void postSocialMedia(String accessToken, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> requestData, NetworkListener listener)
    {
        if(requestData == null || accessToken == null || accessToken.length() == 0)
        {
            return;
        }
        postSocialRequest(requestData, ApiEndpoints.SOCIAL_MEDIA_POST_WITH_TOKEN, new FacebookPostCreator(listener, accessToken));
    }

    /**
     * Sends the same kind of body as postSocialMedia, but to SOCIAL_MEDIA_ACTIVITY and with
     * GuardedParsingListener.
     */
    public static void postSocialActivity(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> requestData, NetworkListener listener)
    {
        postSocialRequest(requestData, ApiEndpoints.SOCIAL_MEDIA_ACTIVITY, new GuardedParsingListener(listener, requestData));
    }

    /**
     * Differs from postSocialActivity only in its endpoint and its null-safe listener class.
     */
    public static void postSocialActivityAlt(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> requestData, NetworkListener listener)
    {
        postSocialRequest(requestData, ApiEndpoints.SOCIAL_MEDIA_ACTIVITY_ALT, new NullSafeGuardedParsingListener(listener, requestData));
    }

    /**
     * Common path for the three social posts: the marshaller's request becomes the JSON body, and
     * the listener chosen by the caller handles the reply.
     */
    private static void postSocialRequest(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> postReq, ApiEndpoints endpoints, HttpResponseListener httpListener)
    {
        if(postReq == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        WebServiceRequest request = WebService.buildRequest(postReq.createRequest(), endpoints, null, "POST", header, httpListener);
        RequestQueue.enqueue(request);
    }

    // Builds "<url>?access_token=...&<post params>&format=json" from a json with "url" and "post"; null on failure.
    static String buildFacebookUrl(String aJson, String accessToken)
    {
        String url = null;
        try
        {
            JSONObject tmpJson = new JSONObject(aJson);
            StringBuilder urlBuilder = new StringBuilder();
            // For example, {"url":"u","post":{"a":"b c"}} with token t gives
            // "u?access_token=t&a=b+c&format=json". The token itself is appended without encoding.
            urlBuilder.append(tmpJson.getString("url")).append("?access_token=").append(accessToken);
            JSONObject postObj = tmpJson.getJSONObject("post");
            Iterator<String> iterator = postObj.keys();
            String nextItem = null;
            while(iterator.hasNext())
            {
                nextItem = iterator.next();
                // Values are URL-encoded but keys are appended as they are, and key order follows
                // JSONObject's iteration order.
                urlBuilder.append("&" + nextItem + "=" + URLEncoder.encode(postObj.get(nextItem).toString(), "UTF-8"));
            }
            urlBuilder.append("&format=json");
            url = urlBuilder.toString();
        }
        catch(JSONException e)
        {}
        catch(UnsupportedEncodingException e)
        {}
        return url;
    }

    /**
     * freshness becomes the single path parameter. A null marshaller or listener ends the call
     * with no callback.
     */
    public static void getLeaderboardLanding(Marshaller<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> marshaller, String freshness, NetworkListener listener)
    {
        if(marshaller == null || listener == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.LEADERBOARD_LANDING_PAGE_STATISTICS, new String[] { freshness }, "POST", header, new OptionalParsingListener(listener, marshaller)));
    }

    public static void getLeaderboard(Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> marshaller, String identifier, String freshness, NetworkListener listener)
    {
        if(marshaller == null || listener == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        // identifier and freshness fill the path parameters in that order.
        RequestQueue.enqueue(WebService.buildRequest(marshaller.createRequest(), ApiEndpoints.LEADERBOARD_STATISTICS, new String[] { identifier, freshness }, "POST", header, new OptionalResultListener(listener, marshaller)));
    }

    /**
     * Posts the sync request with no login first, unlike uploadRunSession;
     * OptionalParsingResultListener handles the reply.
     */
    public static void syncSession(Marshaller<SyncSessionRequest, SyncSessionResponse> marshaller, NetworkListener listener)
    {
        ApiEndpoints endpoint = ApiEndpoints.SYNC_SESSION;
        if(marshaller == null || listener == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        WebServiceRequest request = WebService.buildRequest(marshaller.createRequest(), endpoint, null, "POST", header, new OptionalParsingResultListener(listener, marshaller));
        RequestQueue.enqueue(request);
    }

    /**
     * The endpoint comes from the caller rather than being fixed here.
     */
    public static void postCombinedSocialMedia(ApiEndpoints endpoint, Marshaller<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> requestData, NetworkListener listener)
    {
        if(requestData == null || listener == null)
        {
            return;
        }
        Hashtable<String, String> header = WebService.buildHeaders();
        header.put("content-type", "application/json");
        WebServiceRequest request = WebService.buildRequest(requestData.createRequest(), endpoint, null, "POST", header, new OptionalResponseListener(listener, requestData));
        RequestQueue.enqueue(request);
    }

    /**
     * Posts the facebook entry of the given response, using the given access token.
     *
     * @param response
     *            json whose "facebook" entry holds the post url and parameters.
     * @param accessToken
     *            the facebook access token.
     * @param listener
     *            the network listener for the callback.
     */
    public static void loginWithFacebook(String response, String accessToken, NetworkListener listener)
    {
        String id = "facebook";

        String url;
        try
        {
            // The value under "facebook" is parsed again as JSON by buildFacebookUrl. A parse
            // failure here, or a null or empty URL below, returns with no callback.
            url = buildFacebookUrl(new JSONObject(response).getString(id), accessToken);
        }
        catch(JSONException e)
        {
            return;
        }
        if(url == null || url.equals(""))
        {
            return;
        }
        // A fresh header table is used instead of buildHeaders, so this request carries only a
        // User-Agent, with no app key or signature.
        Hashtable<String, String> header = new Hashtable<String, String>();
        header.put("User-Agent", "FBAndroidSDK.3.7.0");

        // The full URL goes out as built, with an empty body, and FacebookPostResponseListener
        // gets the reply.
        WebServiceRequest request = new WebServiceRequest(url, "POST", header, "", new FacebookPostResponseListener(listener));
        RequestQueue.enqueue(request);
    }

    /**
     * Overrides the value init read from the phone. Null drops X-Device-Token, and reportAppEvent
     * then fills the udid with null.
     */
    public static void setDeviceToken(String deviceToken)
    {
        WebService.deviceToken = deviceToken;
    }
}
