package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.tracking.TrackingLog;
import com.dradatro.android.common.util.BaseSharer;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.ShareCallback;
import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Static entry points around the Facebook SDK's single active session. Each method reads
 * Session.getActiveSession() when called and keeps no session of its own.
 */
public final class FacebookHelper {
	// permission stuff
    public final static List<String> DEFAULT_PERMISSIONS = Arrays.asList("email", "user_birthday");
	/**
	 * publishPost and publishPostWithPermissionCheck check the literal "publish_actions", so that
	 * string and this list must stay the same.
	 */
	public final static List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Used only in createSession, as the permissions assumed for a token carried over from the
	 * stored user settings.
	 */
	private final static List<String> READ_PERMISSIONS = Arrays.asList("email", "user_about_me", "user_birthday", "user_location", "publish_stream");

	/**
	 * Does nothing without an active session; otherwise the cached token is cleared as well as the
	 * session closed.
	 */
	public static void logout() {
        Session session = Session.getActiveSession();
        if (session != null) { session.closeAndClearTokenInformation(); }
	}

    /**
     * Log in to facebook using email and user_birthday permissions
     * @param activity the parent activity
     * @param listener a callback
     */
	public static void login(Activity activity, FacebookLoginListener listener) {
		// Any previous session is closed and its token cleared before the new one becomes active.
		logout();
        Session session = createSession(activity);
        Session.setActiveSession(session);
        // The callback is attached before openForRead so the state changes caused by opening reach
        // the listener.
        session.addCallback(new SessionStatusMapper(listener));
        Session.OpenRequest openRequest = new Session.OpenRequest(activity);
        openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
        openRequest.setPermissions(DEFAULT_PERMISSIONS);
        session.openForRead(openRequest);
		// Auto-share is switched on as soon as login starts, before openForRead reports a result.
		ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
	}

    /**
     * Requests the given permission, triggers the facebook dialog to grant it, or error
     * @param activity the parent activity
     * @param permission the permission to request
     * @param listener a callback
     */
	public static void requestNewPermission(Activity activity, String permission, FacebookLoginListener listener) {
        Session session = Session.getActiveSession();
        // Without an active session nothing is requested and the listener is never called.
        if (session != null) {
        	// whether the native facebook app is installed
            boolean fbAppInstalled = DradatroUtils.isPackageInstalled(activity, "com.facebook.katana");

            // notified once the session state changes after the request
        	List<String> requiredPermissions = new ArrayList<String>();
        	requiredPermissions.add(permission);
            // Registered before the request so it sees the resulting state change. fbAppInstalled
            // decides whether the mapper checks granted permissions itself or goes by the session
            // state.
            session.addCallback(new SessionStatusMapper(listener, requiredPermissions, fbAppInstalled));

            Session.NewPermissionsRequest permissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList(permission));
            try {
                session.requestNewPublishPermissions(permissionsRequest);
            } catch (Exception e) {
                // The listener hears of the failure directly, with cancelled set to false.
                TrackingLog.reportError("FacebookApp.RequestNewPermission", e);

                if (listener != null) {
                    listener.onLoginFailed(false, e);
                }
            }
        }
	}

    /**
     * Publishes a install log on facebook
     * @param activity the parent activity
     */
	public static void publishInstall(Activity activity) {
        try {
            // A failure here is only logged and never reaches the caller.
            Settings.publishInstallAsync(activity, getFacebookAppId(activity));
        } catch (Exception e) {
            Log.w("FacebookHelper","onResume, failed to publish async");
        }
	}

    /**
     * Check if the given facebook permission is granted to this session
     * @param permission the permission to check
     * @return true, if granted. false, otherwise
     */
	public static boolean hasPermission(String permission) {
        Session session = Session.getActiveSession();
        // No active session counts as not granted.
        if (session == null) { return false; }

		return session.getPermissions().contains(permission);
	}

    /**
     * Check if all given facebook permissions are granted to this session
     * @param permissions the permissions to check
     * @return true, if all permissions are granted. false, otherwise
     */
	public static boolean hasAllPermissions(List<String> permissions) {
        Session session = Session.getActiveSession();
        if (session == null) { return false; }

        List<String> grantedPermissions = session.getPermissions();
        // With a session, an empty list returns true.
        for (String permission : permissions) {
            if (!grantedPermissions.contains(permission)) { return false; }
        }
        return true;
	}

    /**
     * Check if facebook has an open session and sets the active session
     * @param activity the parent activity
     * @return true, if a open session exists. false, otherwise
     */
	public static boolean isSessionOpen(Activity activity) {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = createSession(activity);
            // A new session becomes active only if it loaded a cached token or is already open.
            // Otherwise it is dropped, so no unusable session is left active.
            if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || SessionState.OPENED.equals(session.getState()) || SessionState.OPENED_TOKEN_UPDATED.equals(session.getState())) {
                Session.setActiveSession(session);
                // openForRead(null) opens from the loaded token without asking for permissions.
                if (!session.isOpened()) { session.openForRead(null); }
            } else { session = null; }
		}
		// An existing active session is reported as-is, open or not, and is never replaced here.
		return (session != null ? session.isOpened() : false);
	}

    /**
     * get the access token
     * @return the facebook access token. null, if no session is active
     */
	public static String getAccessToken() {
        Session session = Session.getActiveSession();
        if (session == null) { return null; }

        return session.getAccessToken();
	}

    /**
     * get the expiration time
     * @return the expiration of the session in long. -1, if no session exists
     */
	public static long getExpirationTime() {
        Session session = Session.getActiveSession();
        // -1 marks no session, because a real expiration is in milliseconds since the epoch.
        if (session == null) { return -1; }

        return session.getExpirationDate().getTime();
	}

    /**
     * Let the Session object handle this callback. See .Session.onActivityResult
     * @param activity the parent activity
     * @param requestCode the request code from startActivityForResult
     * @param resultCode the facebook result code
     * @param data the result data
     */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
        if (session != null) { session.onActivityResult(activity, requestCode, resultCode, data); }
	}

    /**
     * Shows a requests dialog
     * @param activity the parent activity
     * @param callback callback
     */
	public static void showRequestsDialog(Activity activity, Bundle parameters, RequestDialogListener callback) {
        // The active session is passed as-is; no open check is made before the dialog is shown.
        Session session = Session.getActiveSession();
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, session, parameters)).setOnCompleteListener(new RequestDialogCallback(callback)).build();
        requestsDialog.show();
	}

    /**
     * Requests all friends via the graph api
     * @param parameters optional parameters
     * @param callback callback with two virtual functions
     */
	public static void requestMyFriends(Activity activity, Bundle parameters, FriendsRequestListener callback) {
		Log.d("FacebookHelper", "FacebookHelper::requestMyFriends");
		if (callback == null) { Log.d("FacebookHelper", "FacebookHelper::requestMyFriends listener null"); return; }
		
		Session session = null;
		// isSessionOpen may activate a session restored from the token cache, so the active
		// session is read only after calling it.
		if (isSessionOpen(activity)) { session = Session.getActiveSession(); }
		// With a non-null callback, every path ends in exactly one onSuccess or onError.
		if (session == null) { Log.d("FacebookHelper", "FacebookHelper::requestMyFriends listener onError no open session"); callback.onError(); return; }

        Request friendsRequest = new Request(session, "me/friends", parameters, null, new FriendsRequestCallback(callback));
        friendsRequest.executeAsync();
	}

    /**
     * Requests the user object via the graph api
     * @param callback callback with two virtual functions
     */
	public static void requestMe(MeRequestListener callback) {
        Log.d("FacebookHelper", "FacebookHelper::meRequest");
        if (callback == null) { Log.d("FacebookHelper", "FacebookHelper::meRequest listener null"); return; }

        Session session = Session.getActiveSession();
        // Unlike requestMyFriends, this only checks that a session exists, not that it is open.
        if (session == null) { Log.d("FacebookHelper", "FacebookHelper::meRequest listener onError no open session"); callback.onError(); return; }

        Request meRequest = Request.newMeRequest(session, new MeRequestCallback(callback));
        meRequest.executeAsync();
	}

    /**
     * Returns the user id
     * @return a string with the user id
     */
	public static String getUserId() {
        String userId = null;

        Session session = Session.getActiveSession();
        if (session == null) { Log.d("FacebookHelper", "FacebookHelper::getUserId listener onError no open session"); }
        else {
            final StringBuilder builder = new StringBuilder();
            Request meRequest = Request.newMeRequest(session, new UserIdCallback(builder));
            // Blocks until the reply arrives, so this cannot run on the main thread. Returns null
            // when there is no session or the reply has no user.
            meRequest.executeAndWait();
            if (builder.length() > 0) { userId = builder.toString(); }
        }
        return userId;
    }

    /**
     * Posts a status update without permission or session checks
     * @param socialMediaPostActivityRequest the json for the network listener
     * @param listener a network listener, called if request succeeded
     */
	static void publishWithToken(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> socialMediaPostActivityRequest, NetworkListener listener) {
        // The token is read at send time: the active session's current token, or null without a
        // session.
        WebService.postSocialMedia(FacebookHelper.getAccessToken(), socialMediaPostActivityRequest, listener);
	}

    /**
     * Creates a session, reusing the stored credentials once if the user logged in with facebook
     * @param context the parent context
     * @return a facebook session object
     */
	private static Session createSession(Context context) {
		Session session;
		Setting<Boolean> sdkUpgraded = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().facebookSdkUpgraded;
		User settings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

		// The stored token is carried over only once. sdkUpgraded is set before opening, so every
		// later call builds a plain session even if this open fails.
		if (settings.isFacebookLogin() && !sdkUpgraded.get()) {
            sdkUpgraded.set(true);
            // The stored expiration is in milliseconds since the epoch; for example 0 becomes the
            // start of 1970.
            AccessToken accessToken = AccessToken.createFromExistingAccessToken(settings.fbAccessToken.get(), new Date(settings.fbAccessTokenExpirationTime.get()), null, AccessTokenSource.CLIENT_TOKEN, FacebookHelper.READ_PERMISSIONS);
            session = Session.openActiveSessionWithAccessToken(context, accessToken, null);
		} else {
            if (!sdkUpgraded.get()) { sdkUpgraded.set(true); }

            String appId = getFacebookAppId(context);
			// A cached token, if present, shows up as the CREATED_TOKEN_LOADED state that
			// isSessionOpen checks for.
			session = new Session.Builder(context).setApplicationId(appId).build();
		}
		return session;
	}

    /**
     * Publishes an activity (post) on facebook if the session is open
     * @param activity the parent activity
     * @param socialMediaPostActivityRequest the json to post
     * @param listener callback
     */
	public static void publishPost(Activity activity, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> socialMediaPostActivityRequest, NetworkListener listener) {
		// Error code 1001 is used for no open session; PublishLoginListener uses 1000 when the
		// permission request fails.
		if (!FacebookHelper.isSessionOpen(activity)) { listener.onError(1001, null, null); return;  }

		// Posts at once when already granted. Otherwise PublishLoginListener posts after the grant
		// succeeds.
		if (FacebookHelper.hasPermission("publish_actions")) {
            FacebookHelper.publishWithToken(socialMediaPostActivityRequest, listener);
		} else {
            FacebookHelper.requestNewPermission(activity, "publish_actions", new PublishLoginListener(socialMediaPostActivityRequest, listener));
		}
	}

    /**
     * Tries to publish an activity on facebook
     * @param activity the parent activity
     * @param uiHandler facebook ui handler
     * @param socialMediaPostActivityRequest the json to post
     * @param callback callback
     */
	public static void publishPostWithPermissionCheck(Activity activity, BaseSharer uiHandler, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> socialMediaPostActivityRequest, ShareCallback callback) {
		// Without an open session, uiHandler handles the login. PublishPostRunnable then always
		// requests the permission before posting, even if it is already granted.
		if (FacebookHelper.isSessionOpen(activity)) {
			if (FacebookHelper.hasPermission("publish_actions")) {
                FacebookHelper.publishAfterPermission(uiHandler, socialMediaPostActivityRequest, callback);
			} else { FacebookHelper.requestPublishPermissionAndPost(activity, uiHandler, socialMediaPostActivityRequest, callback); }
		} else { uiHandler.loginAndRun(new PublishPostRunnable(activity, uiHandler, socialMediaPostActivityRequest, callback)); }
	}

    /**
     * Requests the permission and posts if successful
     * @param activity the parent activity
     * @param uiHandler facebook ui handler
     * @param socialMediaPostActivityRequest the json to post
     * @param callback callback
     */
	static void requestPublishPermissionAndPost(Activity activity, BaseSharer uiHandler, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> socialMediaPostActivityRequest, ShareCallback callback) {
        FacebookHelper.requestNewPermission(activity, "publish_actions", new PublishPermissionLoginListener(uiHandler, socialMediaPostActivityRequest, callback, activity));
	}

    /**
     * Posts an activity
     * @param uiHandler facebook ui handler
     * @param socialMediaPostActivityRequest the json to post
     * @param callback callback
     */
	public static void publishAfterPermission(BaseSharer uiHandler, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> socialMediaPostActivityRequest, ShareCallback callback) {
		// Shown before the post is sent, not in response to its result.
		uiHandler.notifyCode(8);
        FacebookHelper.publishWithToken(socialMediaPostActivityRequest, callback);
	}

    /**
     * Returns the facebook app id
     * @param context the parent context
     * @return the resolved string resource that contains the facebook app id
     */
	private static String getFacebookAppId(Context context) {
        AppState.getInstance().getProjectConfiguration();
		// The app id is read from a string resource.
		return context.getString(ResourceIds.facebookAppId);
	}
}
