/*
 * True for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.dradatro.android.common.util;

public final class StringUtil {
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
