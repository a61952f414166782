// Stand-in for the Facebook SDK 3 (WebDialog): the app-request dialog; showing it sends the
// requests at once and reports their id on the main thread.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final OnCompleteListener listener;

	WebDialog(Session session, OnCompleteListener listener) {
		this.session = session;
		this.listener = listener;
	}

	/**
	 * Shows nothing, unlike the Facebook SDK's web dialog, where the user picks the recipients;
	 * the callback fires at once and uses the current time in milliseconds as the request id.
	 */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (session == null || !session.isOpened()) {
					listener.onComplete(null, new FacebookException("no open session"));
				} else {
					Bundle values = new Bundle();
					values.putString("request", String.valueOf(System.currentTimeMillis()));
					listener.onComplete(values, null);
				}
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, listener);
		}
	}
}
