/*
 * Handles the first step of a two-request Facebook post. The first reply, together with the stored
 * message, is turned into a post URL by WebService.buildFacebookUrl. That URL is queued as a POST
 * with an empty body, and FacebookPostRetryListener forwards its result to this object's callback.
 * An empty reply or an empty built URL ends the chain with error -9.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class FacebookPostCreator implements HttpResponseListener {

	final NetworkListener callback;
	final String message;

	FacebookPostCreator(final NetworkListener callback, final String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		// call second step
		WebServiceLog.debug("WebService", "create facebook v2 post onSuccess");
		if (response == null || response.equals("")) {
			callback.onError(
					-9,
					new Exception("response is null or empty, or unmarshalling exception"),
					"response is null or empty, or unmarshalling exception");
		} else {
			String url = WebService.buildFacebookUrl(response, message);
			if (url == null || url.equals("")) {
				callback.onError(
						-9,
						new Exception("post url could not be built from response"),
						response);
				return;
			}
			RequestQueue.enqueue(new WebServiceRequest(url, "POST", new Hashtable<String, String>(), "", new FacebookPostRetryListener(this)));
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "webService::createFacebookPost::onError");
		// Every failure of the first request is reported as status 500, whatever code actually
		// arrived.
		callback.onError(500, exception, response);
	}

}
