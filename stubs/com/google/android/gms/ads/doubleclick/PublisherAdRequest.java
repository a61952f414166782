// Stand-in for Google Play services ads (DFP PublisherAdRequest): an empty request.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

	private PublisherAdRequest() {
	}

	public static final class Builder {

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
