/*
 * Button callback for a MainActivity dialog. A click only hands the same dialog builder back to
 * DialogHelper.showBuilderDialog with the activity; it changes no settings.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class DialogCancelListener implements ButtonCallback
{
	DialogCancelListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		// The builder is passed on unchanged, so showBuilderDialog alone decides what the user
		// sees next.
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
	}

	final MainActivity activity;
}
