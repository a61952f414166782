/*
 * Handles the server's reply to the share-message request. A valid reply is stored on the task;
 * task id 2 then posts through SharingService, while any other id only publishes the message on
 * the event bus. Every failure posts an error event, and for task id 2 it also marks the status
 * and shows the retry notification.
 */
package com.dradatro.android.common.sharing;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import com.dradatro.android.common.sharing.events.SharingErrorEvent;
import com.dradatro.android.common.sharing.events.SharingSuccessEvent;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

import de.greenrobot.event.EventBus;

import java.util.Locale;

final class SharingNetworkListener implements NetworkListener {

	private final SharingTask task;
	final SharingService service;

	public SharingNetworkListener(SharingService service, SharingTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void onError(int code, Exception ex, String msg) {
		Logger.error(SharingService.TAG, "CombinedSocialMediaService::SharingNetworkListener onError!", ex);
		EventBus.getDefault().post(new SharingErrorEvent(ex));
		if (task.taskId == 2) {
			// A code of -500 is read as no connection; every other code counts as a server error.
			if (-500 == code) {
				task.status.noNetwork = true;
			} else {
				task.status.serverError = true;
			}
			service.notifySharingDone(task);
		}
	}

	@Override
	public final void onSuccess(int status, Object response) {
		Logger.info(SharingService.TAG, "CombinedSocialMediaService::SharingNetworkListener onSuccess status " + status);

		if ((status == 200) && (response != null) && (response instanceof CombinedSocialMediaPostResponse)) {
			task.response = ((CombinedSocialMediaPostResponse)response);
			if (task.taskId == 2) {
				service.performShare(task);
			} else {
				String msg = task.response.getGeneralShareMessage();

				// For the user's own activity the first name is put in front, or else only the
				// first letter is upper-cased, e.g. "ran 5 km" becomes "Ran 5 km".
				if (task.data.isOwnActivity()) {
					User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
					if (user.isUserLoggedIn()) {
						msg = user.firstName.get() + " " + msg;
					} else {
						msg = String.valueOf(msg.charAt(0)).toUpperCase(Locale.US) + msg.substring(1);
					}
				}

				SharingSuccessEvent event = new SharingSuccessEvent(msg, task.response);
				EventBus.getDefault().post(event);
			}
		} else {
			// Non-200 replies or another response type go through onError with no exception, so
			// the code alone picks the flag.
			onError(status, null, null);
		}
	}
}
