/*
 * Builds an analytics event for a clicked external link, recording the tracker's current and
 * previous screen, the link type, the full URL and its host.
 */
package com.dradatro.android.common.events;

import com.dradatro.android.common.util.AnalyticsEvent;
import com.dradatro.android.common.util.LocalyticsTracker;

import java.net.MalformedURLException;
import java.net.URL;

public final class ExternalLinkEvent extends AnalyticsEvent {

	public ExternalLinkEvent(String linkType, String url) {
		putAttribute("Current Screen", LocalyticsTracker.currentScreen);
		putAttribute("Previous Screen", LocalyticsTracker.previousScreen);
		putAttribute("Type of Link", linkType);
		putAttribute("URL Path", url);
		// The host comes from parsing the URL. A null or unparsable string makes the constructor
		// throw MalformedURLException, so the host is recorded as "Unknown" instead.
		try {
			URL hostUrl = new URL(url);
			putAttribute("URL Host", hostUrl.getHost());
		} catch (MalformedURLException mue) {
			putAttribute("URL Host", "Unknown");
		}
	}

	@Override
	public final String getEventName() {
		return "External Link Clicked";
	}
}
