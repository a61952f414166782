/*
 * Marshaller for session sync. createRequest copies the six trace options, the timestamps and the
 * paging values into a SyncSessionRequest and merges the three upload lists. parse reads the reply
 * into SyncSessionResponse. With the only constructor, every field except lastUpdatedAt is null.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;

import com.dradatro.android.webservice.Marshaller;

import java.util.LinkedList;
import java.util.List;

final class SyncSessionCall implements Marshaller {
	/**
	 * All six trace options are initialised to null, so each request passes null for every trace
	 * option.
	 */
	final IncludeTraceData cadenceTrace = null;
	final IncludeTraceData elevationTrace = null;
	final IncludeTraceData gpsTrace = null;
	final IncludeTraceData heartRateTrace = null;
	final IncludeTraceData speedTrace = null;
	final IncludeTraceData stepTrace = null;
	final Long lastUpdatedAt;
	final Long syncedUntil;
	final Integer perPage;
	final Integer page;
	final List uploadSessionsFirst;
	final List uploadSessionsSecond;
	final List uploadSessionsThird;

	/**
	 * Only lastUpdatedAt comes from the caller; the sync bound, paging and upload lists stay null.
	 */
	SyncSessionCall(Long lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
		this.syncedUntil = null;
		this.perPage = null;
		this.page = null;
		this.uploadSessionsFirst = null;
		this.uploadSessionsSecond = null;
		this.uploadSessionsThird = null;
	}

	@Override
	public final Object parse(String s) {
		return (SyncSessionResponse)WebserviceRequestFactory.fromJson3(s, SyncSessionResponse.class);
	}

	@Override
	public final Object createRequest() {
		SyncSessionRequest request = new SyncSessionRequest();
		request.setIncludeCadenceTrace(this.cadenceTrace);
		request.setIncludeElevationTrace(this.elevationTrace);
		request.setIncludeGpsTrace(this.gpsTrace);
		request.setIncludeHeartRateTrace(this.heartRateTrace);
		request.setIncludeSpeedTrace(this.speedTrace);
		request.setIncludeStepTrace(this.stepTrace);
		request.setLastUpdatedAt(this.lastUpdatedAt);
		request.setSyncedUntil(this.syncedUntil);
		request.setPerPage(this.perPage);
		request.setPage(this.page);
		// Upload lists are joined first, second, third into a new LinkedList, skipping null ones.
		// Example: lists of 2, none and 1 sessions give 3 sessions in that order.
		List sessions = new LinkedList();
		if (this.uploadSessionsFirst != null) {
			sessions.addAll(this.uploadSessionsFirst);
		}
		if (this.uploadSessionsSecond != null) {
			sessions.addAll(this.uploadSessionsSecond);
		}
		if (this.uploadSessionsThird != null) {
			sessions.addAll(this.uploadSessionsThird);
		}
		// An empty merge leaves uploadSessions unset instead of sending an empty list.
		if (!sessions.isEmpty()) {
			request.setUploadSessions(sessions);
		}
		return request;
	}
}
