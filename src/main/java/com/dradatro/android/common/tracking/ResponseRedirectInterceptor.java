/*
 * Response interceptor that works out the final URL of a request and, if it maps to an action
 * name, leaves the tracker's top action, closing what RequestTagInterceptor entered.
 */
package com.dradatro.android.common.tracking;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class ResponseRedirectInterceptor implements HttpResponseInterceptor {
    final CompuwareTracker tracker;

    ResponseRedirectInterceptor(CompuwareTracker tracker) {
        this.tracker = tracker;
    }

    public final void process(HttpResponse response, HttpContext context) {
        CompuwareTracker tracker = this.tracker;
        // A recorded redirect URL takes precedence. Otherwise the URL is rebuilt from the request,
        // with the target host prefixed when the request URI is relative.
        String url = (String) context.getAttribute("last_redirect_url");
        if (url == null) {
            HttpUriRequest request = (HttpUriRequest) context.getAttribute("http.request");
            HttpHost host = (HttpHost) context.getAttribute("http.target_host");
            if (request.getURI().isAbsolute()) {
                url = request.getURI().toString();
            } else {
                url = host.toURI() + request.getURI();
            }
        }

        String action = this.tracker.getActionForUrl(url);
        if (action != null) {
            // debug pops whichever action is on top, which is not necessarily the one entered for
            // this request.
            this.tracker.debug(action);
        }
    }
}
