/*
 * Sync callback that, when a sync completes, posts FragmentRefreshRunnable to the activity's UI
 * thread, where fragment views can be updated.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.pushup.helpers.SyncCallback;

final class FragmentRefreshCallback implements SyncCallback
{
	FragmentRefreshCallback(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSynced()
	{
		this.activity.runOnUiThread(new FragmentRefreshRunnable(this));
	}

	final MainActivity activity;
}
