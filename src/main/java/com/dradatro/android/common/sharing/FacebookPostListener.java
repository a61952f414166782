/*
 * Receives the result of the Facebook post that SharingService starts, updates the shared task's
 * status and hands the task back to notifySharingDone, which shows the result notification.
 */
package com.dradatro.android.common.sharing;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.tracking.TrackingLog;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.listener.NetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookPostListener implements NetworkListener {

	final SharingService service; 
	final SharingTask task;

	FacebookPostListener(SharingService service, SharingTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void onSuccess(int code, Object obj) {
		Logger.info(SharingService.TAG, "postOnFacebook, onSuccess");

		TrackingLog.leaveAction("Share.Facebook");
		String data = obj.toString();
		String postId = parsePostId(data);
		String userId = FacebookHelper.getUserId();

		// Clearing both flags means a later retry of this task skips Facebook.
		task.status.facebookFailed = false;
		task.status.facebookPending = false;

		// With either id missing, facebookUrl stays null and the success notification gets no
		// view-post action for Facebook.
		if ((postId != null) && (userId != null)) {
			task.status.facebookUrl = String.format("https://www.facebook.com/n/?%s/posts/%s", userId, postId);
		}

		service.notifySharingDone(task);
	}

	@Override
	public final void onError(int statusCode, Exception ex, String msg) {
		Logger.info(SharingService.TAG, "postOnFacebook, onError", ex);
		TrackingLog.leaveAction("Share.Facebook");
		TrackingLog.reportError("Share.Facebook.Error", ex);
		// facebookPending is left true, so the retry intent built by notifySharingDone posts to
		// Facebook again.
		task.status.facebookFailed = true;
		service.notifySharingDone(task);
	}

	/**
	 * Returns null when the body is not a JSON object or has no "id".
	 */
	private static String parsePostId(String data) {
		JSONObject json;
		String postId = null;
		try {
			json = new JSONObject(data);
			postId = json.optString("id", null);
		} catch (JSONException ex) {
			Logger.error(SharingService.TAG, "Failed to get post id", ex);
		}
		return postId;
	}

}
