/*
 * Expand listener of an action menu item. Expanding returns true when the app config lacks the
 * feature and false when it has it. Collapsing always returns false and does nothing else.
 */
package com.dradatro.android.pushup.activities;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

final class SearchActionExpandListener implements MenuItem.OnActionExpandListener
{
	SearchActionExpandListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemActionCollapse(final MenuItem menuItem)
	{
		return false;
	}

	@Override
	public final boolean onMenuItemActionExpand(final MenuItem menuItem)
	{
		// Without the feature the action view is closed again right away
		if (!AppConfigAccessor.getInstance().hasFeature())
		{
			menuItem.collapseActionView();
			return true;
		}
		return false;
	}
	
	final MainActivity activity;
}
