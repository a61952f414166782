/*
 * Receives 1 when allowed, 2 when not allowed, and 3 on a checker error.
 */
package com.dradatro.android.common.util;

public interface LicenseListener {
	void onLicenseResult(int result);
}
