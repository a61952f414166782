/*
 * Builds a "Share" analytics event that carries one "Type" attribute.
 */
package com.dradatro.android.common.events;

import com.dradatro.android.common.util.AnalyticsEvent;

public final class ShareEvent extends AnalyticsEvent {

	public ShareEvent(String type) {
		putAttribute("Type", type);
	}

	@Override
	public final String getEventName() {
		return "Share";
	}
}
