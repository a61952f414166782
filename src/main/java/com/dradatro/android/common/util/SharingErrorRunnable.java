/*
 * Shows the sharing error dialog after a sharing client reports an error, reaching the activity
 * through the callback's BaseSharer.
 */
package com.dradatro.android.common.util;

import android.app.Dialog;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class SharingErrorRunnable
	implements Runnable
{
	final SharingCallback parent;
	final boolean isAuthError;

	SharingErrorRunnable(SharingCallback aParent, boolean anIsAuthError)
	{
		parent = aParent;
		isAuthError = anIsAuthError;
	}

	@Override
	public final void run()
	{
		// Authentication errors show no dialog; other errors get the same title, service-name
		// message and OK button as ErrorDialogRunnable.
		if (!isAuthError)
		{
			String message = parent.parent.activity.getString(ResourceIds.sharingErrorMessage,
				parent.parent.activity.getString(ResourceIds.sharingServiceName));
			Dialog dialog = DialogHelper.createDialog(parent.parent.activity, parent.parent.activity.getString(ResourceIds.sharingErrorTitle), message,
				parent.parent.activity.getString(ResourceIds.ok));
			DialogHelper.showDialog(parent.parent.activity, dialog);
		}
	}
}
