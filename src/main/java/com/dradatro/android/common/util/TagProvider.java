/*
 * Supplies the list of tag strings that LocalyticsTracker sends with sessions and events.
 */
package com.dradatro.android.common.util;

import java.util.List;

public abstract interface TagProvider
{
	public abstract List<String> getTags();
}
