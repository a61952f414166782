/*
 * Upgrade dialog action in MainActivity. It opens the link chosen by the app config's app name and
 * then gives the builder to DialogHelper.showBuilderDialog, the same steps as ProUpgradeListener.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

final class UpgradeDialogListener implements DialogActionListener
{
	UpgradeDialogListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		// The MainActivity serves as the context for opening the link.
		DradatroUtils.openUrl(activity, AppConfigAccessor.getInstance().getAppName());
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
	}

	final MainActivity activity;
}
