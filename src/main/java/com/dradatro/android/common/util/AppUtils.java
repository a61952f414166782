package com.dradatro.android.common.util;

/**
 * The link and package helpers of DradatroUtils under the name the cross-promotion screen uses.
 */
public final class AppUtils extends DradatroUtils {

    private AppUtils() {
    }
}
