/*
 * Opens the system chooser for a share intent that ShareIntentBuilder.build fills in; show does
 * nothing while no intent is set.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

public final class ShareChooser
{
	private Activity activity;
	Intent intent;
	String title;

	protected ShareChooser(Activity anActivity)
	{
		activity = anActivity;
		intent = null;
	}

	public final void show()
	{
		if (intent != null)
			activity.startActivity(Intent.createChooser(intent, title));
	}
}
