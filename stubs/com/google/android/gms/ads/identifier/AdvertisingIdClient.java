// Stand-in for Google Play services advertising id (AdvertisingIdClient): one id per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public final class AdvertisingIdClient {

	private static final String ID = UUID.randomUUID().toString();

	private AdvertisingIdClient() {
	}

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info(ID);
	}

	public static final class Info {

		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
