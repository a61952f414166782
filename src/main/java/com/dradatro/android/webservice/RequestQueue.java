/*
 * Static FIFO of requests drained by a single RequestQueueWorker thread, which shares the queue,
 * the lock and the running and stopped flags with this class. enqueue checks connectivity, appends
 * the request, and then starts or wakes the worker. Until init receives a Context, every request
 * counts as connected.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.HttpException;

public final class RequestQueue {
	static Vector<WebServiceRequest> queue = new Vector<WebServiceRequest>();
	static Object lock = new Object();
	static boolean running = false;
	static boolean stopped = false;
	private static Thread worker;
	private static ConnectivityManager cm;
	static QueueIdleListener idleListener;

	public static void init(final Context context) {
		if (context != null) {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	public static void enqueue(final WebServiceRequest request) {
		if (request != null) {
			boolean connected = true;
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				connected = info != null && info.isConnectedOrConnecting();
			}
			if (!connected) {
				// Offline requests are never queued; they fail at once with status -500 and an
				// empty body.
				if (request.callback != null) {
					request.callback.onError(
						-500,
						new HttpException("no connection"),
						"",
						new Hashtable<String, String>());
				}
			} else {
				queue.add(request);
				wakeWorker();
			}
		}
	}

	static void wakeWorker() {
		// Starts a new worker thread when none is running; otherwise it notifies the worker
		// waiting on lock.
		if (!running) {
			running = true;
			worker = new RequestQueueWorker();
			worker.start();
		} else {
			synchronized (lock) {
				lock.notify();
			}
		}
	}
}
