// Stand-in for the Google Play licensing library's Obfuscator (com.android.vending.licensing).
package com.android.vending.licensing;

public interface Obfuscator {
}
