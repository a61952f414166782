/*
 * Reports whether the device runs API 14, Ice Cream Sandwich, or later.
 */
package com.dradatro.android.common.ui.helper;

public abstract class AnimationUtils2 {

	public static boolean isIcsOrLater()
	{
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return true;
		else
			return false;
	}
}
