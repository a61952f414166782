// Stand-in for Google Play services plus (PlusClient): connects with the first Google account on
// the device (AccountManager type "com.google"); without one the connection fails (sign-in
// required). The outcome reaches the callbacks on the main thread.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private String accountName;

	PlusClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.failedListener = failedListener;
	}

	public static class Builder {
		private final Context context;
		private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.context = context;
			this.connectionCallbacks = connectionCallbacks;
			this.failedListener = failedListener;
		}

		/**
		 * Scopes and actions are ignored here, unlike Google Play services, which asks the user
		 * for them at sign-in.
		 */
		public Builder setScopes(String... scopes) {
			return this;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(context, connectionCallbacks, failedListener);
		}
	}

	public void connect() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		final String name = accounts.length == 0 ? null : accounts[0].name;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				accountName = name;
				if (name != null) {
					connectionCallbacks.onConnected(null);
				} else {
					// 4: SIGN_IN_REQUIRED
					failedListener.onConnectionFailed(new ConnectionResult(4));
				}
			}
		});
	}

	public void disconnect() {
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	/**
	 * Does nothing here, while Google Play services forgets the chosen account so that the next
	 * connect asks for one again.
	 */
	public void clearDefaultAccount() {
	}

	public String getAccountName() {
		return accountName;
	}

	public Person getCurrentPerson() {
		return accountName == null ? null : new Person(accountName);
	}
}
