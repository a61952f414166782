package com.dradatro.android.common.util;

/**
 * Salt of the licence cache's obfuscator (a stand-in value: the real one is not in the sources).
 */
final class SharingConstants {

    static final byte[] encodedKey = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

    private SharingConstants() {
    }
}
