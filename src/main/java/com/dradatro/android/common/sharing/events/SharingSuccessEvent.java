package com.dradatro.android.common.sharing.events;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Posted on the event bus when the server has answered a share request with the share messages:
 * the general message (prefixed for the user's own activity) and the whole response, which a later
 * post to the networks reuses.
 */
public final class SharingSuccessEvent {
	private final String message;
	private final CombinedSocialMediaPostResponse response;

	public SharingSuccessEvent(String message, CombinedSocialMediaPostResponse response) {
		this.message = message;
		this.response = response;
	}

	public CombinedSocialMediaPostResponse getResponse() {
		return this.response;
	}
}
