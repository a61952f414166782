/*
 * Runs a share request on the intent service's worker thread. Without a stored server response it
 * first asks the server for the combined social media post, and SharingNetworkListener then either
 * calls performShare or only publishes the message. performShare tweets synchronously, then posts
 * to Facebook asynchronously through FacebookPostListener. Each path that reaches performShare
 * ends in notifySharingDone, which replaces the progress notification with a success or retry
 * notification. The retry action starts this service again with the task's response, options, data
 * and status, so a retry skips the server request and repeats only what is still pending.
 */
package com.dradatro.android.common.sharing;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.DrawableIds;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.sharing.model.SharingOptions;
import com.dradatro.android.common.sharing.social.client.SharingClient;
import com.dradatro.android.common.tracking.TrackingLog;
import com.dradatro.android.common.util.NotificationHelper;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.endpoint.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.TwitterException;

public class SharingService extends IntentService {

	protected static final String TAG = SharingService.class.getName();

	public SharingService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives 0; any task other than 2 only fetches and publishes the message
		// unless a response is already present.
		int task = intent.getIntExtra("intent_extra_task", 0);

		SharingInfo data = (SharingInfo)intent.getSerializableExtra("intent_extra_sharing_data");
		SharingOptions options = (SharingOptions)intent.getSerializableExtra("intent_extra_sharing_options");
		SharingStatus status = intent.hasExtra("intent_extra_sharing_status") ? (SharingStatus)intent.getSerializableExtra("intent_extra_sharing_status") : null;

		// A fresh request marks each network chosen in the options as pending; with no options
		// nothing is pending.
		if (!intent.hasExtra("intent_extra_sharing_status")) {
			status = new SharingStatus();
			if (options != null) {
				status.facebookPending = options.shareFacebook;
				status.twitterPending = options.shareTwitter;
			}
		} else if (status != null) {
			// Connection and server errors belong to the earlier attempt and are checked again.
			status.noNetwork = false;
			status.serverError = false;
		}

		CombinedSocialMediaPostResponse response = null;
		if (intent.hasExtra("intent_extra_combined_social_media_response")) {
			response = (CombinedSocialMediaPostResponse)intent.getSerializableExtra("intent_extra_combined_social_media_response");
		}

		SharingNetworkListener listener;

		SharingTask tmp = new SharingTask(this, task, status, options, data, response);

		// A response from an earlier run, as on retry, skips the server request.
		if (tmp.response != null) {
			performShare(tmp);
		} else {
			if (tmp.data != null) {
				ApiEndpoints endpoint = null;
				// Maps the sharing type to its endpoint: 0 run, 1 session, 2 live tracking.
				switch (tmp.data.getType()) {
				case 0:
					endpoint = ApiEndpoints.SHARE_RUN;
					break;
				case 1:
					endpoint = ApiEndpoints.SHARE_SESSION;
					break;
				case 2:
					endpoint = ApiEndpoints.SHARE_LIVE_TRACKING;
					break;
				}
				listener = new SharingNetworkListener(this, tmp);
				WebService.postCombinedSocialMedia(endpoint, WebserviceRequestFactory.createCombinedSocialMediaPostRequest(tmp.data), listener);
			}
		}
	}

	void performShare(SharingTask sync) {
		ConnectivityManager connectertionManager = (ConnectivityManager)getSystemService("connectivity");
		// Without an active network that is connected or connecting, nothing is posted and the
		// task is flagged noNetwork.
		if (connectertionManager != null && connectertionManager.getActiveNetworkInfo() != null ? connectertionManager.getActiveNetworkInfo().isConnectedOrConnecting() : false) {
			if (sync.status.twitterPending) {
				Logger.info(TAG, "Begin sharing twitter");
				showProgressNotification(getString(ResourceIds.sharing_on_network, getString(ResourceIds.twitter)));

				// Set before the attempt and cleared only on success, so it stays true after any
				// failure and serves as Twitter's failure flag in notifySharingDone.
				sync.status.twitterRunning = true;

				Exception exception = null;

				try {
					AppState.getInstance().getProjectConfiguration();
					SharingClient client = new SharingClient(getApplicationContext(), ProjectConfiguration.getApiSecret(), ProjectConfiguration.getApiKey());

					String msg = sync.response.getTwitter().getMessage();
					Status tweet = client.updateStatus(new StatusUpdate(msg));

					// Built from the tweet author's name and the tweet id; it becomes the target
					// of the success notification's view-post action.
					String url = String.format(Locale.US, "https://twitter.com/%s/status/%d", tweet.getUser().getName(), tweet.getId());

					sync.status.twitterRunning = false;
					sync.status.twitterPending = false;
					sync.status.twitterUrl = url;

					Logger.info(TAG, "TwitterPost successful");
				} catch (TwitterException ex) {
					exception = ex;
					Logger.error(TAG, "Tweet failed.", ex);
				} catch (Exception t) {
					// Any other exception is caught too, so a failed tweet does not stop the
					// Facebook step.
					exception = t;
				}

				TrackingLog.leaveAction("Share.Twitter");
				if (exception != null) {
					TrackingLog.reportError("Share.Twitter.Error", exception);
				}
			}

			// Facebook runs even if the tweet failed; when Facebook is not pending, the result is
			// shown right away.
			if (sync.status.facebookPending) {
				Logger.info(TAG, "Begin sharing facebook");
				showProgressNotification(getString(ResourceIds.sharing_on_network, getString(ResourceIds.facebook)));

				User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

				// Without a Facebook access token no post is attempted and Facebook is marked
				// failed. So too without a Facebook post in the response, for which
				// loginWithFacebook would return without calling its listener.
				if (TextUtils.isEmpty(user.fbAccessToken.get()) || !hasFacebookPost(sync.response.getRawResponse())) {
					sync.status.facebookFailed = true;
					notifySharingDone(sync);
				} else {
					// Returns before the post finishes; FacebookPostListener calls
					// notifySharingDone with the outcome.
					WebService.loginWithFacebook(sync.response.getRawResponse(), user.fbAccessToken.get(), new FacebookPostListener(this, sync));		
				}
			} else {
				notifySharingDone(sync);
			}
		} else {
			sync.status.noNetwork = true;
			notifySharingDone(sync);
		}
	}

	/**
	 * Shows the final notification under id 2049, replacing the progress notification. A Facebook
	 * failure, a failed tweet, a server error or no network each lead to the retry variant.
	 */
	final void notifySharingDone(SharingTask sync) {
		if (sync.status.facebookFailed || sync.status.twitterRunning || sync.status.serverError || sync.status.noNetwork) {
			Logger.info(TAG, "onSharingDone, an error occured");

			Intent intent = new Intent(SharingService.this, SharingService.class);

			intent.putExtra("intent_extra_combined_social_media_response", sync.response);
			intent.putExtra("intent_extra_sharing_options", sync.options);
			intent.putExtra("intent_extra_sharing_status", sync.status);
			intent.putExtra("intent_extra_sharing_data", sync.data);
			// Task 2 makes the retried run share straight away, and the included response lets it
			// skip the server request.
			intent.putExtra("intent_extra_task", 2);

			NotificationHelper helper;

			SharingStatus status = sync.status;
			String titleText = null;
			String failedText = null;

			helper = new NotificationHelper(SharingService.this);
			helper.setSmallIcon(DrawableIds.ic_notification);

			List<String> fails = new ArrayList<String>(2);
			List<String> remains = new ArrayList<String>(2);

			// Networks are split into failed and remaining ones; e.g. Facebook failed and Twitter
			// done gives the title "failed on Facebook" and the text "shared on Twitter".
			if (status.facebookFailed) {
				fails.add(getString(ResourceIds.facebook));
			} else {
				if (sync.options.shareFacebook) {
					remains.add(getString(ResourceIds.facebook));
				}
			}

			if (status.twitterRunning) {
				fails.add(getString(ResourceIds.twitter));
			} else {
				if (sync.options.shareTwitter) {
					remains.add(getString(ResourceIds.twitter));
				}
			}

			String title = TextUtils.join(", ", fails);
			String remainingText = TextUtils.join(", ", remains);

			// No network outranks a server error, and both outrank the per-network text.
			if (status.noNetwork) {
				helper.setTitle(getString(ResourceIds.sharing_failed_title));
				helper.setText(getString(ResourceIds.no_network));
			} else if (status.serverError) {
				helper.setTitle(getString(ResourceIds.sharing_failed_title));
				helper.setText(getString(ResourceIds.server_error));
			} else {
				// An empty remains list means each network in the options failed, so the generic
				// failure title is used.
				if (remains.isEmpty()) {
					helper.setTitle(getString(ResourceIds.sharing_failed_title));
					helper.setText(getString(ResourceIds.sharing_failed_on_networks, title));
				} else {
					titleText = getString(ResourceIds.sharing_failed_on_networks, title);
					failedText = getString(ResourceIds.shared_on_networks, remainingText);

					helper.setTitle(titleText);
					helper.setText(failedText);
				}
			}

			// With FLAG_UPDATE_CURRENT and request code 0, a newer retry notification replaces the
			// extras of the earlier pending intent.
			PendingIntent pendingIntent = PendingIntent.getService(SharingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			helper.addAction(DrawableIds.ic_action_retry, getString(ResourceIds.retry), pendingIntent);

			((NotificationManager)getSystemService("notification")).notify(2049, helper.build());
		} else {
			Logger.info(TAG, "onSharingDone, all succeded");

			NotificationHelper helper = new NotificationHelper(SharingService.this);

			helper.setSmallIcon(DrawableIds.ic_notification);
			helper.setTitle(getString(ResourceIds.sharing_success_title));

			List<String> strList = new ArrayList<String>(2);
			// The success text lists networks from the options, not from the status.
			if (sync.options.shareFacebook) {
				strList.add(getString(ResourceIds.facebook));
			}
			if (sync.options.shareTwitter) {
				strList.add(getString(ResourceIds.twitter));
			}

			String url;
			PendingIntent pendingIntent;
			String names = TextUtils.join(", ", strList);

			String shared = getString(ResourceIds.shared_on_networks, names);

			helper.setText(shared);

			if (!TextUtils.isEmpty(sync.status.twitterUrl)) {
				url = sync.status.twitterUrl;
				pendingIntent = PendingIntent.getActivity(this, 0, new Intent("android.intent.action.VIEW").setData(Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
				helper.addAction(DrawableIds.ic_action_twitter, getString(ResourceIds.view_post), pendingIntent);
			}

			if (!TextUtils.isEmpty(sync.status.facebookUrl)) {
				url = sync.status.facebookUrl;
				// Both view-post intents use request code 0 but differ in their data URI, so they
				// stay separate pending intents.
				pendingIntent = PendingIntent.getActivity(this, 0, new Intent("android.intent.action.VIEW").setData(Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
				helper.addAction(DrawableIds.ic_action_facebook, getString(ResourceIds.view_post), pendingIntent);
			}

			((NotificationManager)getSystemService("notification")).notify(2049, helper.build());
		}
	}

	/**
	 * Whether the raw response holds what WebService.loginWithFacebook posts: a "facebook" entry
	 * with the post's "url" and "post".
	 */
	private static boolean hasFacebookPost(String rawResponse) {
		// The "facebook" entry is read as a string and parsed again, so it must hold JSON text;
		// any missing key or parse error gives false.
		try {
			JSONObject facebook = new JSONObject(new JSONObject(rawResponse).getString("facebook"));
			facebook.getString("url");
			facebook.getJSONObject("post");
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Uses the same id 2049 as the result notifications, so each step's progress text and the
	 * final result replace one another; setProgress(0, 0, true) shows an indeterminate bar.
	 */
	private void showProgressNotification(String text) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
			.setSmallIcon(DrawableIds.ic_notification)
			.setProgress(0, 0, true)
			.setContentTitle(getString(ResourceIds.sharing_in_progress));

		if (!TextUtils.isEmpty(text)) {
			builder.setContentText(text);
		}

		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.notify(2049, builder.build());
	}
}
