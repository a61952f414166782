// Stand-in for the Google Play licensing library's Policy (com.android.vending.licensing).
package com.android.vending.licensing;

public interface Policy {
}
