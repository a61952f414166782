/*
 * Handles the apps/me response by turning its notifications and promotion into messages on the
 * shared MessageWhiteBoard singleton. Each notification becomes either a link message with a
 * processed mobile URL or a message with an action button and a fetched image. A promotion then
 * adds a plain welcome message after them. Errors are only logged.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.drawable.Drawable;
import android.util.Log;

import at.dradatro.server.comm.resources.data.apps.MeResponse;
import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.List;

final class AppsMeCallback implements NetworkListener 
{
	final BaseLoginActivity activity;

	AppsMeCallback(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}

	@Override
	public final void onSuccess(final int reqTypeId, final Object response) 
	{
		
		Log.d(AppState.getInstance().getProjectConfiguration().getLogTag(),
				"BaseLoginActivity::getAppsMe, onSuccess");
		if (response!=null && (response instanceof MeResponse)) 
		{
			// A null list skips the notification loop, but the promotion is still checked.
			List<Notification> notifications = ((MeResponse)response).getNotifications();
			
			if (notifications!=null) 
			{
				Log.d(AppState.getInstance().getProjectConfiguration().getLogTag(),
						"BaseLoginActivity::onSuccess : " + notifications.size() + " notifications received");
				
				for (Notification notification : notifications) 
				{
					// The match is exact and case-sensitive, so "TEXT/HTML" takes the image
					// branch. HTML notifications show their page, and all others load their image.
					if ("text/html".equals( notification.getNotificationType() ) )
					{
						// The raw URL is passed through processMobileUrl with the activity before
						// it is stored under the notification's title.
						String notificationUrl = DradatroUtils.processMobileUrl(activity, notification.getNotificationUrl());
						MessageWhiteBoard.getInstance().addLinkMessage(notification.getNotificationTitle(), notificationUrl);
					}
					else
					{
						// fetchDrawable returns the Drawable directly, so each image is fetched
						// before its message is added and before the next notification is handled.
						Drawable img = DradatroUtils.fetchDrawable(notification.getNotificationImageUrl());
						
						MessageWhiteBoard.getInstance().addMessageWithButton(notification.getNotificationTitle(), notification.getNotificationText(), notification.getActionLinkName(), notification.getActionLink(), img);
					}
				}
				
			}
			
			// The promotion is read from the same response whether or not notifications were
			// present, so its welcome message comes after any notification messages.
			RedeemPromoCodeResponse promotion = ((MeResponse)response).getPromotion();
			
			if (promotion != null) 
			{
				AppState.getInstance().getProjectConfiguration();
				MessageWhiteBoard.getInstance().addMessage(promotion.getWelcomeTitle(), promotion.getWelcomeMessage());
			}
		}
	}
	
	@Override
	public final void onError(final int reqTypeId, final Exception exception, final String errMsg)
	{
		// The failure is logged with its exception under the configured log tag, and no message is
		// added.
		Log.e(AppState.getInstance().getProjectConfiguration().getLogTag(),
				"BaseLoginActivity::getAppsMe, onError",
				exception);
	}
}
