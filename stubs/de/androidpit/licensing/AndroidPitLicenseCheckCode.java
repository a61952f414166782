// Stand-in for the AndroidPit licensing library's error codes (de.androidpit.licensing).
package de.androidpit.licensing;

public enum AndroidPitLicenseCheckCode {
    ERROR_CHECKING_LICENSE
}
