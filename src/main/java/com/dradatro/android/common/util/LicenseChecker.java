/*
 * Runs a license check for the current package through the AndroidPit checker and hands the
 * outcome to a LicenseListener via LicenseCallback. The constructor builds the checker once; each
 * checkLicense call stores its listener in the shared field before starting the check, so an
 * earlier pending check reports to the newer listener.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ServerManagedPolicy;
import com.dradatro.android.common.AppState;

import de.androidpit.licensing.AndroidPitLicenseChecker;
import de.androidpit.licensing.IAndroidPitLicenseCheckerCallback;

public final class LicenseChecker {
	
	IAndroidPitLicenseCheckerCallback callback;
	AndroidPitLicenseChecker checker;
	LicenseListener listener;
	
	public LicenseChecker(Context context) {
		callback = new LicenseCallback(this);
		// The ServerManagedPolicy's stored data is keyed with the package name and this device's
		// ANDROID_ID, and the licensing key comes from the project configuration.
		checker = new AndroidPitLicenseChecker(context, context.getPackageName(), 
				"rO0ABXNyABRqYXZhLm1hdGguQmlnSW50ZWdlcoz8nx+pO/sdAwAGSQAIYml0Q291bnRJAAliaXRMZW5ndGhJABNmaXJzdE5vbnplcm9CeXRlTnVtSQAMbG93ZXN0U2V0Qml0SQAGc2lnbnVtWwAJbWFnbml0dWRldAACW0J4cgAQamF2YS5sYW5nLk51bWJlcoaslR0LlOCLAgAAeHD///////////////7////+AAAAAXVyAAJbQqzzF/gGCFTgAgAAeHAAAACAgPPpOPc7IgvEnmvZTTsTxjyU1adxMlaGnqKOaXKaW14mxlTFwSXznp8OBrIblwrSKTeS3UvNCl7soaUEFNKtbzyCNlRo+WDkLtK6UeNAFIusgQ6/pWN95bnEoLK6wYeD/f4/GBpff3rBjBoUDmJHa/haZRpNQk5kOZRlHngmsVd4c3EAfgAA///////////////+/////gAAAAF1cQB+AAQAAAADAQABeA==", 
				new ServerManagedPolicy(context, 
						new AESObfuscator(SharingConstants.encodedKey, context.getPackageName(), "Z1y6JCaY" + Settings.Secure.getString(context.getContentResolver(), "android_id") + "u1BEcl78")), 
						AppState.getInstance().getProjectConfiguration().getLicensingKey());
	}
	
	public final void checkLicense(LicenseListener listener) {
		this.listener = listener;
		checker.checkAccess(this.callback);
	}
}
