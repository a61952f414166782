/*
 * Runs on the UI thread after a sync and refreshes the main page. It looks up the fragment for
 * pager item 1 and calls updateUI if that fragment is a MainFragment.
 */
package com.dradatro.android.pushup.activities;

import android.support.v4.app.Fragment;

import com.dradatro.android.pushup.main.MainPagerAdapter;
import com.dradatro.android.pushup.fragments.MainFragment;

final class FragmentRefreshRunnable implements Runnable
{
	FragmentRefreshRunnable(final FragmentRefreshCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		final MainPagerAdapter adapter = owner.activity.pagerAdapter;
		// The page is found by its adapter item id. A null result means the fragment is not
		// created yet, and then nothing is refreshed.
		final Fragment fragment = MainPagerAdapter.findFragmentByItemId(owner.activity.getSupportFragmentManager(), owner.activity.pagerAdapter.getItemId(1));
		if (fragment != null && fragment instanceof MainFragment)
		{
			((MainFragment)fragment).updateUI();
		}
	}

	final FragmentRefreshCallback owner;
}
