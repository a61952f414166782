package com.dradatro.android.pushup.activities;

import com.dradatro.android.pushup.helpers.UpdateCallback;

final class FragmentRefreshCallback implements UpdateCallback
{
	FragmentRefreshCallback(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onUpdate()
	{
		// The refresh is posted with runOnUiThread, so fragment UI is only touched on the UI
		// thread.
		this.activity.runOnUiThread(new FragmentRefreshRunnable(this));
	}

	final MainActivity activity;
}
