/*
 * Reports one app event to the server: an action name plus a long date. The factory declares a
 * Void response for it.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;

import com.dradatro.android.webservice.Marshaller;

final class ReportAppEventTask implements Marshaller {
    final String action;
    final long date;
    /**
     * Always null, so every reported event goes out without parameters.
     */
    final String parameters = null;

    ReportAppEventTask(String str, long j) {
        this.action = str;
        this.date = j;
    }

    @Override
    public final Object createRequest() {
        ReportAppEventRequest request = new ReportAppEventRequest();
        request.setAction(this.action);
        request.setDate(this.date);
        request.setParameters(this.parameters);
        return request;
    }

    @Override
    public final Object parse(String str) {
        // The reply body is never parsed; null fits the declared Void response type.
        return null;
    }
}
