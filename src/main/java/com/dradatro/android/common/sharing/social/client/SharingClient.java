package com.dradatro.android.common.sharing.social.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The app's Twitter client on twitter4j. It signs in with the Twitter account on the device (its
 * OAuth token and secret come from the account's authenticator), keeps the sign-in, and posts
 * statuses. The REST and OAuth base URLs come from the settings "twitter.restBaseUrl" and
 * "twitter.oauthBaseUrl" (default: Twitter's). The listener hears the sign-in on the main thread.
 */
public class SharingClient {
	static final String ACCOUNT_TYPE = "com.twitter.android.auth.login";
	static final String TOKEN_TYPE = "com.twitter.android.oauth.token";
	static final String TOKEN_SECRET_TYPE = "com.twitter.android.oauth.token.secret";

	private final Context context;
	private final String consumerSecret;
	private final String consumerKey;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SharingClientListener listener;

	public SharingClient(Context context, String consumerSecret, String consumerKey) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.consumerSecret = consumerSecret;
		this.consumerKey = consumerKey;
	}

	public void setListener(SharingClientListener listener) {
		this.listener = listener;
	}

	public boolean isAuthorized() {
		return store().contains("token");
	}

	public String getUserName() {
		return store().getString("userName", null);
	}

	/**
	 * Signs in in the background with the device's Twitter account; without one, or without its
	 * tokens, the listener hears a sign-in error.
	 */
	public void authenticate(Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				String token = null;
				String tokenSecret = null;
				try {
					if (accounts.length > 0) {
						token = AccountManager.get(context).blockingGetAuthToken(accounts[0], TOKEN_TYPE, true);
						tokenSecret = AccountManager.get(context).blockingGetAuthToken(accounts[0], TOKEN_SECRET_TYPE, true);
					}
				} catch (Exception e) {
					token = null;
				}
				if (token == null || tokenSecret == null) {
					report(false, "no Twitter account signed in on this device");
				} else {
					store().edit().putString("userName", accounts[0].name).putString("token", token).putString("tokenSecret", tokenSecret).commit();
					report(true, accounts[0].name);
				}
			}
		}).start();
	}

	/**
	 * Signs in first if needed; the listener hears when the client can post.
	 */
	public void share(Activity activity) {
		if (isAuthorized()) {
			report(true, getUserName());
		} else {
			authenticate(activity);
		}
	}

	public void logout() {
		store().edit().clear().commit();
	}

	/**
	 * Posts on the calling thread, which must not be the main thread.
	 */
	public Status updateStatus(StatusUpdate update) throws TwitterException {
		if (!isAuthorized()) {
			throw new TwitterException("not signed in to Twitter");
		}
		String oauthBaseUrl = System.getProperty("twitter.oauthBaseUrl", "https://api.twitter.com/oauth/");
		ConfigurationBuilder configuration = new ConfigurationBuilder().setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret)
				.setRestBaseURL(System.getProperty("twitter.restBaseUrl", "https://api.twitter.com/1.1/"))
				.setOAuthRequestTokenURL(oauthBaseUrl + "request_token").setOAuthAuthorizationURL(oauthBaseUrl + "authorize")
				.setOAuthAccessTokenURL(oauthBaseUrl + "access_token").setOAuthAuthenticationURL(oauthBaseUrl + "authenticate");
		Twitter twitter = new TwitterFactory(configuration.build()).getInstance();
		twitter.setOAuthAccessToken(new AccessToken(store().getString("token", null), store().getString("tokenSecret", null)));
		return twitter.updateStatus(update);
	}

	/**
	 * Posts a message on the calling thread, which must not be the main thread.
	 */
	public void tweet(String message) throws TwitterException {
		updateStatus(new StatusUpdate(message));
	}

	private void report(final boolean signedIn, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (signedIn) {
					listener.onComplete(message);
				} else {
					listener.onError(true, message);
				}
			}
		});
	}

	private SharedPreferences store() {
		return context.getSharedPreferences("twitter", Context.MODE_PRIVATE);
	}
}
