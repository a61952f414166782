/*
 * Request interceptor that, for a URL mapped to an action name, enters that action on the tracker
 * and adds the action's tag header to the outgoing request, so the request is linked to that
 * action.
 */
package com.dradatro.android.common.tracking;

import com.compuware.apm.uem.mobile.android.UemAction;
import com.dradatro.android.common.util.LogHelper;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class RequestTagInterceptor implements HttpRequestInterceptor {
    final CompuwareTracker tracker;

    RequestTagInterceptor(CompuwareTracker tracker) {
        this.tracker = tracker;
    }

    public final void process(HttpRequest request, HttpContext context) {
        if (request != null) {
            // The request line's URI may be a bare path; because the patterns begin with .*, they
            // can still match it.
            String url = request.getRequestLine().getUri();
            String action = this.tracker.getActionForUrl(url);
            if (action != null) {
                this.tracker.info(action);
                // info may return without pushing, so the stack is checked before peek; when it
                // succeeds, the top is the action just entered.
                if (!this.tracker.actionStack.isEmpty()) {
                    UemAction uemAction = this.tracker.actionStack.peek();
                    request.addHeader(uemAction.getRequestTagHeader(), uemAction.getRequestTag());

                    if (this.tracker.debugLogging) {
                        LogHelper.Logger.verbose("CompuwareInterceptor", "url: " + url + ", headers: " + uemAction.getRequestTag());
                    }
                }
            }
        }
    }
}
