/*
 * Bridges the Google Mobile Ads callbacks for one DfpInterstitial to the app's
 * InterstitialListener. A finished load reports the owning provider, and a close is passed
 * straight on. A failed load turns the SDK error code into a short text plus a wrapping exception.
 */
package com.dradatro.android.ads.dfp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dradatro.android.ads.manager.InterstitialListener;

final class DfpAdListener extends AdListener {
	
	final DfpInterstitial owner;
	final InterstitialListener listener;
	
	DfpAdListener(final DfpInterstitial owner, final InterstitialListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		listener.onAdLoaded(owner);
	}
	
    @Override
    public final void onAdFailedToLoad(final int errorCode) {
            super.onAdFailedToLoad(errorCode);
            String text = "";
            // Only the four AdRequest error constants listed get their own text; any other code
            // maps to Unknown error.
            switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            text = "Internal error";
                            break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            text = "Invalid request";
                            break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            text = "Network Error";
                            break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                            text = "No fill";
                            break;
                    default:
                            text = "Unknown error";
                            break;
            }
            // The listener receives the raw code, the text, and an exception whose message joins
            // both, so a no-fill failure reads could not load DfpInterstitialAd: followed by the
            // code and No fill.
            listener.onAdFailed(errorCode, text, new Exception("could not load DfpInterstitialAd: " + errorCode + ": " + text));
    }
    
    @Override
    public final void onAdClosed() {
    	listener.onAdClosed();
    }

}
