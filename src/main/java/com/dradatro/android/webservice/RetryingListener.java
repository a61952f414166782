package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.util.Hashtable;

/**
 * Wraps a request's own callback and adds a single login-and-retry on 401.
 */
final class RetryingListener implements HttpResponseListener {
	final WebServiceRequest request;

	RetryingListener(final WebServiceRequest request) {
		this.request = request;
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		// the access token is masked so that it does not end up in the log
		WebServiceLog.error(
				"WebService_lib",
				request.url.replaceAll("access_token=[^&]*", "access_token=***")
						+ " failed with status "
						+ statusCode
						+ " response "
						+ response, exception);
		// on the first 401 log in again and run this request after the login request
		if (statusCode == 401
				&& !WebService.endsWithKnownPath(request.url)
				&& request.retryCount == 0) {
			// Counted before the login, so a second 401 on the resent request goes straight to the
			// callback.
			request.retryCount++;
			// LoginListener stores the token of the login reply for the resent request; a failed
			// login ends this request with the login's error.
			final WebServiceRequest login = WebService
					.createLoginRequest(new LoginListener(new ReloginCallback(request)));
			if (login != null) {
				// The login carries the original as parent, so its success resends it; it is
				// inserted at the front so it runs before other queued requests.
				login.parent = request;
				RequestQueue.queue.insertElementAt(login, 0);
				RequestQueue.wakeWorker();
			} else if (request.callback != null) {
				// When no login request can be built, the 401 goes to the callback unchanged.
				request.callback.onError(statusCode, exception, response, responseHeaders);
			}
		} else if (request.callback != null) {
			request.callback.onError(statusCode, exception, response, responseHeaders);
		}
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		if (request.callback != null) {
			request.callback.onSuccess(statusCode, response, responseHeaders);
		}
		// After a successful login, the waiting request is sent directly rather than queued, with
		// the new token appended or put in place of the old one.
		final WebServiceRequest next = request.parent;
		if (next != null) {
			// The new listener shares the request whose retryCount is already 1, so no further
			// login is attempted.
			next.responseHandler = new RetryingListener(next);
			if (WebService.getAuthToken() != null
					&& !next.url.contains("access_token")) {
				next.url += (next.url.contains("?") ? "&" : "?")
						+ "access_token=" + WebService.getAuthToken();
			} else if (WebService.getAuthToken() != null) {
				next.url = next.url.replaceAll("access_token=[^&]*", "access_token=" + WebService.getAuthToken());
			}
			if (next instanceof MultipartRequest) {
				final MultipartRequest multiPost = ((MultipartRequest) next);
				HttpClientHelper.postMultipart(
						multiPost.url,
						multiPost.file,
						multiPost.fieldName,
						multiPost.mimeType,
						multiPost.headers,
						multiPost.formParams,
						multiPost.responseHandler);

			} else {
				if (next.method.equals("POST")) {
					HttpClientHelper.post(
							next.url,
							next.headers,
							next.body,
							next.responseHandler);
				} else if (next.method.equals("GET")) {
					HttpClientHelper.get(
							next.url,
							next.headers,
							next.responseHandler);
				} else if (next.method.equals("DELETE")) {
					HttpClientHelper.delete(
							next.url,
							next.headers,
							next.responseHandler);
				} else if (next.method.equals("PUT")) {
					HttpClientHelper.put(
							next.url,
							next.headers,
							next.body,
							next.responseHandler);
				}
			}
		}
	}
}
