/*
 * Base for analytics events: subclasses name the event, and callers fill a string-to-string
 * attribute map that LocalyticsTracker.tagEvent sends with it.
 */
package com.dradatro.android.common.util;

import java.io.Serializable;
import java.util.HashMap;

public abstract class AnalyticsEvent
	implements Serializable
{
	protected HashMap<String, String> attributes = new HashMap<String, String>();

	public abstract String getEventName();

	public final void putAttribute(String key, String value)
	{
		// String.valueOf turns a null value into the text "null".
		attributes.put(key, String.valueOf(value));
	}

	public final void putFlag(String key, boolean flag)
	{
		putAttribute(key, flag ? "Yes" : "No");
	}

	public final void putTrueFlag(String key)
	{
		putAttribute(key, "Yes");
	}

	public final HashMap<String, String> getAttributes()
	{
		return attributes;
	}
}
