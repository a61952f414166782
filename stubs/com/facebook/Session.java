// Stand-in for the Facebook SDK 3 (Session): logs in with the Facebook account on the device
// (AccountManager type "com.facebook.auth.login"; none: the login fails), hands out the token
// "facebook:<account name>" with every permission asked for, and caches it like the SDK does, so a
// later session loads it. State changes reach the callbacks on the main thread.
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	private static final String TOKEN_PREFIX = "facebook:";
	private static final long VALIDITY = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private AccessToken token;

	Session(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences cache = cache();
		if (cache.contains("token")) {
			token = new AccessToken(cache.getString("token", null), new Date(cache.getLong("expires", 0)),
					Arrays.asList(TextUtils.split(cache.getString("permissions", ""), ",")));
			state = SessionState.CREATED_TOKEN_LOADED;
		}
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The id is dropped here; the SDK's builder hands it to the session it builds.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		final Activity activity;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		/**
		 * The audience is dropped here; the SDK's request passes it on to the login.
		 */
		public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		/**
		 * The activity is dropped, as no permission dialog is shown here.
		 */
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken, StatusCallback callback) {
		Session session = new Session(context);
		if (callback != null) {
			session.addCallback(callback);
		}
		setActiveSession(session);
		session.open(accessToken, SessionState.OPENED, null);
		return session;
	}

	/** The device account a token of this stand-in belongs to, or null. */
	static String accountOf(String accessToken) {
		return accessToken != null && accessToken.startsWith(TOKEN_PREFIX) ? accessToken.substring(TOKEN_PREFIX.length()) : null;
	}

	/** The numeric Facebook user id of a device account. */
	static String userIdOf(String account) {
		return String.valueOf(account.hashCode() & 0x7fffffffL);
	}

	public final void openForRead(OpenRequest openRequest) {
		if (openRequest == null) {
			// opens from the cached token without asking
			if (state == SessionState.CREATED_TOKEN_LOADED) {
				open(token, SessionState.OPENED, null);
			}
			return;
		}
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			open(null, SessionState.CLOSED_LOGIN_FAILED, new FacebookAuthorizationException("no Facebook account on this device"));
			return;
		}
		open(new AccessToken(TOKEN_PREFIX + accounts[0].name, new Date(System.currentTimeMillis() + VALIDITY), openRequest.permissions),
				SessionState.OPENED, null);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open");
		}
		// Grants the asked permissions at once, with no dialog and no way for the user to refuse,
		// and keeps the token's string and expiry.
		List<String> permissions = new ArrayList<String>(token.permissions);
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		open(new AccessToken(token.token, token.expires, permissions), SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public final void closeAndClearTokenInformation() {
		cache().edit().clear().commit();
		open(null, SessionState.CLOSED, null);
	}

	/**
	 * Always false, as no login here goes through an activity; the SDK's session returns true for
	 * results of its own login.
	 */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public final void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final String getAccessToken() {
		return token == null ? null : token.token;
	}

	public final Date getExpirationDate() {
		return token == null ? null : token.expires;
	}

	public final List<String> getPermissions() {
		return token == null ? new ArrayList<String>() : new ArrayList<String>(token.permissions);
	}

	private SharedPreferences cache() {
		return context.getSharedPreferences("com.facebook.AccessTokenManager", Context.MODE_PRIVATE);
	}

	/** Takes the new state at once and tells the callbacks on the main thread. */
	private void open(AccessToken newToken, final SessionState newState, final Exception exception) {
		token = newToken;
		state = newState;
		if (newToken != null) {
			cache().edit().putString("token", newToken.token).putLong("expires", newToken.expires == null ? 0 : newToken.expires.getTime())
					.putString("permissions", TextUtils.join(",", newToken.permissions)).commit();
		}
		final List<StatusCallback> targets;
		synchronized (callbacks) {
			targets = new ArrayList<StatusCallback>(callbacks);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : targets) {
					callback.call(Session.this, newState, exception);
				}
			}
		});
	}
}
