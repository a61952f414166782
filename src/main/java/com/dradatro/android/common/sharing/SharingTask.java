package com.dradatro.android.common.sharing;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.sharing.model.SharingOptions;

/**
 * Mutable state of a single share request.
 */
final class SharingTask {
	
	final SharingService service;
	/** 2 performs the share right away; other values only fetch the share message. */
	int taskId;
	SharingOptions options;
	/**
	 * Travels in retry intents; its flags decide what notifySharingDone reports.
	 */
	SharingStatus status;
	SharingInfo data;
	/**
	 * Null until the server has answered; performShare needs it set.
	 */
	CombinedSocialMediaPostResponse response;

	SharingTask(SharingService service, int taskId, SharingStatus status, SharingOptions options, SharingInfo data, CombinedSocialMediaPostResponse response) {
		this.service = service;
		this.taskId = taskId;
		this.status = status;
		this.options = options;
		this.data = data;
		this.response = response;
	}
}
