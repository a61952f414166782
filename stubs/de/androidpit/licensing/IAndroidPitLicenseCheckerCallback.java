// Stand-in for the AndroidPit licensing library's checker callback (de.androidpit.licensing).
package de.androidpit.licensing;

public interface IAndroidPitLicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError(AndroidPitLicenseCheckCode errorCode);
}
