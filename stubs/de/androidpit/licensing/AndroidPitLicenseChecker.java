// Stand-in for the AndroidPit licensing library's checker (de.androidpit.licensing). There is no
// licence service here, so every check is refused: checkAccess answers dontAllow().
package de.androidpit.licensing;

import android.content.Context;

import com.android.vending.licensing.Policy;

public class AndroidPitLicenseChecker {

    public AndroidPitLicenseChecker(Context context, String packageName, String publicKey, Policy policy, String licensingKey) {
    }

    public void checkAccess(IAndroidPitLicenseCheckerCallback callback) {
        callback.dontAllow();
    }
}
