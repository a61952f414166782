/*
 * Worker thread that takes requests from the head of RequestQueue one at a time, appends the
 * current auth token, and dispatches each by type and method to HttpClientHelper. It loops until
 * RequestQueue.stopped is set, then clears running and tells the idle listener.
 */
package com.dradatro.android.webservice;

final class RequestQueueWorker extends Thread {
	@Override
	public final void run() {
		RequestQueue.stopped = false;
		while (!RequestQueue.stopped) {
			synchronized (RequestQueue.lock) {
				// Waits only when the queue is empty; the recheck below covers a wake-up that
				// finds nothing queued.
				if (RequestQueue.queue.isEmpty()) {
					try {
						RequestQueue.lock.wait();
					} catch (InterruptedException e) {}
				}
			}
			if (!RequestQueue.stopped && !RequestQueue.queue.isEmpty()) {
				final WebServiceRequest next = RequestQueue.queue.firstElement();
				RequestQueue.queue.remove(next);
				// Wraps the caller's callback so that a first 401 can trigger a login and a
				// resend.
				next.responseHandler = new RetryingListener(next);
				// For example, /items?x=1 becomes /items?x=1&access_token=T, and /items becomes
				// /items?access_token=T; a URL that already holds access_token is left alone.
				if (WebService.getAuthToken() != null && !next.url.contains("access_token")) {
					next.url += (next.url.contains("?") ? "&" : "?")
							+ "access_token=" + WebService.getAuthToken();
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
					// A method other than POST, GET, DELETE or PUT is dropped without any
					// callback.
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
		RequestQueue.running = false;
		if (RequestQueue.idleListener != null) {
			RequestQueue.idleListener.onIdle();
		}
	}
}
