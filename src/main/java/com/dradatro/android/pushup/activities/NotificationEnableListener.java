/*
 * Accept action of the notification prompt. It turns the notification setting on, closes the
 * dialog and opens NotificationSettingsActivity.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

final class NotificationEnableListener implements DialogActionListener
{
	NotificationEnableListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		// The setting is written before the settings screen opens, so a screen that reads it
		// already finds notifications enabled.
		PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.set(true);
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
		this.activity.startActivity(new Intent(this.activity, NotificationSettingsActivity.class));
	}

	final MainActivity activity;
}
