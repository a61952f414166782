// Stand-in for the Google Play licensing library's AESObfuscator (com.android.vending.licensing).
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
