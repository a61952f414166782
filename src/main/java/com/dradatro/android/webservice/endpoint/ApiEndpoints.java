/*
 * Maps each endpoint name to a fixed path template. Callers take the template with getPath or
 * getUrl, and buildPath returns a copy with the numbered placeholders replaced. The enum holds
 * only paths, with no base URL or HTTP method, and several constants carry the same path under
 * different names.
 */
package com.dradatro.android.webservice.endpoint;

/**
 * The service's endpoints, each a path below the base URL. A path may hold the placeholders {0},
 * {1}... which buildPath fills with the given parameters in order.
 */
public enum ApiEndpoints {
	// auth
	REGISTER_USER("/auth/register"),
	/**
	 * LOGIN_USER shares /auth/login with AUTH_LOGIN_EMAIL, and the AUTH_ constants below repeat
	 * these paths, so picking one name over the other does not change the request.
	 */
	LOGIN_USER("/auth/login"),
	LOGIN_FACEBOOK_USER("/auth/login/facebook"),
	LOGIN_V2_DRADATRO("/v2/auth/login/dradatro"),
	LOGIN_V2_FACEBOOK("/v2/auth/login/facebook"),
	LOGIN_V2_GOOGLE("/v2/auth/login/google"),
	LOGOUT("/auth/logout"),
	RESET_PASSWORD("/auth/password/reset"),
	CHECK_USER_EXIST("/auth/user/exists"),
	AUTH_LOGIN_EMAIL("/auth/login"),
	AUTH_LOGIN_FACEBOOK("/auth/login/facebook"),
	AUTH_LOGOUT("/auth/logout"),
	AUTH_REGISTER_USER("/auth/register"),
	AUTH_RESET_PASSWORD("/auth/password/reset"),
	AUTH_CHECK_USER_EXISTS("/auth/user/exists"),
	// user and app
	ME("/user/me"),
	/**
	 * USER_ME and ME resolve to the same path, as do APP_SETTINGS and SETTINGS_APP, and APPS_ME
	 * and APP_ME.
	 */
	USER_ME("/user/me"),
	/**
	 * These three names share one template, whose {0} is the segment after /users/. buildPath with
	 * {"42"} gives /users/42/info.
	 */
	UPDATE_USER("/users/{0}/info"),
	UPLOAD_USER_DATA("/users/{0}/info"),
	USER_UPDATE_INFO("/users/{0}/info"),
	UPLOAD_AVATAR("/users/{0}/avatar"),
	ASSET_UPLOAD("/assets/upload"),
	APP_SETTINGS("/settings/app"),
	SETTINGS_APP("/settings/app"),
	APPS_ME("/apps/me"),
	APP_ME("/apps/me"),
	REPORT_APP_EVENT("/appevents/report"),
	APP_EVENT_REPORT("/appevents/report"),
	REDEEM_PROMO_CODE("/promotion/redeem"),
	PROMO_CODE_REDEEM("/promotion/redeem"),
	FETCH_DEFAULT("/default"),
	CONNECT_MFP("/ext/mfp/connect"),
	EXTERNAL_MY_FITNESS_PAL_CONNECT("/ext/mfp/connect"),
	EXTERNAL_MY_FITNESS_PAL_DISCONNECT("/ext/mfp/disconnect"),
	// sessions
	RUN_SESSION_UPLOAD("/sessions/upload"),
	SESSION_UPLOAD("/sessions/upload"),
	SESSION_UPLOAD_ALTERNATE("/sessions/upload/alternate"),
	SESSION_UPLOAD_MANUAL("/sessions/upload/manual"),
	/**
	 * SYNC_SESSION and SYNC_V2 are the same /v2 path; SYNC_V3 is the only /v3 one.
	 */
	SYNC_SESSION("/v2/sessions/sync"),
	SYNC_V2("/v2/sessions/sync"),
	SYNC_V3("/v3/sessions/sync"),
	SESSION_START("/sessions/start"),
	SESSION_END("/sessions/{0}/end"),
	SESSION_DETAILS("/sessions/{0}"),
	SESSION_DETAILS_ALTERNATE("/sessions/{0}/details"),
	SESSION_ADDITIONAL_INFORMATION("/sessions/{0}/additional"),
	SESSION_SYNC_LIST("/sessions/sync/list"),
	SESSION_UPDATE_LIVE_LOCATION("/sessions/{0}/live/location"),
	SESSION_LIVE_UPDATE("/sessions/{0}/live"),
	SESSION_LIVE_POSITION_UPDATE("/sessions/{0}/live/position"),
	// routes and places
	GEOLOCATION_SEARCH_BY_NAME("/geolocation/search"),
	ROUTE_SEARCH("/routes/search"),
	ROUTE_SYNC("/routes/sync"),
	ROUTE_RATE("/routes/{0}/rate"),
	ROUTE_TRACE("/routes/{0}/trace"),
	ROUTE_FLAG("/routes/{0}/flag"),
	// gamification and statistics
	GAMIFICATION("/gamification"),
	LEADERBOARD_LANDING_PAGE_STATISTICS("/statistics/leaderboard/landing/{0}"),
	/**
	 * The only template with two placeholders, filled from params[0] and params[1] in that order.
	 */
	LEADERBOARD_STATISTICS("/statistics/leaderboard/{0}/{1}"),
	// social media
	SOCIAL_MEDIA_POST_WITH_TOKEN("/socialmedia/facebook/post"),
	SOCIAL_MEDIA_ACTIVITY("/socialmedia/activity"),
	SOCIAL_MEDIA_ACTIVITY_ALT("/socialmedia/activity/alternate"),
	SOCIAL_MEDIA_FB_POST_CONTENT("/socialmedia/facebook/content"),
	SOCIAL_MEDIA_FB_SESSION_POST_CONTENT("/socialmedia/facebook/session/content"),
	SOCIAL_MEDIA_TWITTER_POST_CONTENT("/socialmedia/twitter/content"),
	SOCIAL_MEDIA_TWITTER_SESSION_POST_CONTENT("/socialmedia/twitter/session/content"),
	SHARE_RUN("/socialmedia/share/run"),
	SHARE_SESSION("/socialmedia/share/session"),
	SHARE_LIVE_TRACKING("/socialmedia/share/livetracking");

	private final String path;

	private ApiEndpoints(String path) {
		this.path = path;
	}

	/**
	 * The path template, placeholders unfilled.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Returns the same unfilled template as getPath, not a full URL.
	 */
	public String getUrl() {
		return path;
	}

	/**
	 * Fills {0}, {1}... of the endpoint's path with params in order; null params leave the path
	 * as it is. E.g. LEADERBOARD_STATISTICS with {"app", "repetitions"} gives
	 * "/statistics/leaderboard/app/repetitions".
	 */
	public static String buildPath(ApiEndpoints endpoint, String[] params) {
		String result = endpoint.getPath();
		if (params != null) {
			// Index i replaces every occurrence of {i}. Params whose placeholder the path lacks
			// change nothing, and placeholders without a param stay in the text: SESSION_END with
			// an empty array stays /sessions/{0}/end.
			for (int i = 0; i < params.length; i++) {
				result = result.replace("{" + i + "}", String.valueOf(params[i]));
			}
		}
		return result;
	}
}
