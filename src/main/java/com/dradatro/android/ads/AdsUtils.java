/*
 * Declares a final class with no members, so it offers nothing to call.
 */
package com.dradatro.android.ads;

public final class AdsUtils {

}
