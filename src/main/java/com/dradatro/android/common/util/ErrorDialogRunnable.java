/*
 * Shows the generic sharing error dialog for a sharer; BaseSharer.showErrorDialog posts it to the
 * UI thread.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class ErrorDialogRunnable
	implements Runnable
{
	final BaseSharer parent;

	ErrorDialogRunnable(BaseSharer baseSharer)
	{
		parent = baseSharer;
	}

	@Override
	public final void run()
	{
		Activity activity = parent.activity;
		// The service name is passed as a format argument into the error message string, and the
		// dialog has a single OK button.
		String message = activity.getString(ResourceIds.sharingErrorMessage, activity.getString(ResourceIds.sharingServiceName));
		Dialog dialog = DialogHelper.createDialog(activity, activity.getString(ResourceIds.sharingErrorTitle), message, activity.getString(ResourceIds.ok));
		DialogHelper.showDialog(activity, dialog);
	}
}
