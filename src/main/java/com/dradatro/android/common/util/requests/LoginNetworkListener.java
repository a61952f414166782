/*
 * Handles the reply of a login call. On success it writes the returned user id, login time, login
 * type and any token from FacebookHelper into the shared User settings, and fires UserChangedEvent
 * when the id changed. It then marks the settings clean and calls onPostSuccess. On error it maps
 * the result code to string resource ids and passes them to onPostError. Subclasses override both
 * hooks, which only log here, and may use showErrorDialog.
 */
package com.dradatro.android.common.util.requests;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

public class LoginNetworkListener implements NetworkListener
{
	private final User user;

	{
		// The User is fetched once per listener instance, so all writes go to the object returned
		// at construction time.
		this.user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	}

	@Override
	public final void onSuccess(int i, Object content) {
		// Any other content type is ignored, and no hook is called.
		if ((content instanceof LoginUserResponse)) {
			LoginUserResponse response = (LoginUserResponse)content;
			// The old id is read before it is overwritten so the change check below can compare
			// the two. user.id must already hold a value here.
			long previousUserId = this.user.id.get().longValue();
			long userId = response.getUserId();
			this.user.id.set(Long.valueOf(userId));

			this.user.loginDate.set(Long.valueOf(System.currentTimeMillis()));

			// Login type 2 is stored, together with the token and its expiry, when FacebookHelper
			// holds a non-empty token; otherwise type 1 is stored.
			if ((FacebookHelper.getAccessToken() != null) && (!FacebookHelper.getAccessToken().equals(""))) {
				this.user.fbAccessToken.set(FacebookHelper.getAccessToken());
				this.user.fbAccessTokenExpirationTime.set(Long.valueOf(FacebookHelper.getExpirationTime()));
				this.user.loginType.set(Integer.valueOf(2));
			}
			else {
				this.user.loginType.set(Integer.valueOf(1));
			}

			if (previousUserId != userId) {
				EventManager.getInstance().fire(new UserChangedEvent(userId));
			}

			// setClean runs after all fields are written and before the subclass hook.
			this.user.setClean();
			onPostSuccess();
		}
	}

	@Override
	public final void onError(int i, Exception e, String content) {
		int titleResId = ResourceIds.loginErrorTitle;
		int messageResId;
		// Code 402 maps to loginErrorPaymentRequired, -500 to loginErrorUnauthorized and any other
		// code to loginErrorDefault. The title is the same for every code.
		switch(i) {
			default:
				messageResId = ResourceIds.loginErrorDefault;
				break;
			case 402:
				messageResId = ResourceIds.loginErrorPaymentRequired;
				break;
			case -500:
				messageResId = ResourceIds.loginErrorUnauthorized;
			}
		onPostError(titleResId, messageResId);
	}

	protected void onPostSuccess() {
		LogHelper.info(AppState.getInstance().getProjectConfiguration().getLogTag(), "LoginNetworkListener::onPostSuccess");
	}

	protected void onPostError(int titleResId, int messageResId) {
		LogHelper.error(AppState.getInstance().getProjectConfiguration().getLogTag(), "LoginNetworkListener::onPostError");
	}

	/**
	 * Null or finishing activities are skipped. Otherwise an ErrorDialogRunnable is posted to the
	 * UI thread, so callers on any thread can use this.
	 */
	protected final void showErrorDialog(Activity activity, int titleResId, int messageResId, int buttonResId) {
		if ((activity != null) && (!activity.isFinishing())) {
			activity.runOnUiThread(new ErrorDialogRunnable(this, activity, buttonResId, titleResId, messageResId));
		}
	}
}
