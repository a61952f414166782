/*
 * Holds one int layout resource id, assigned once in a static initializer.
 */
package com.dradatro.android.ads;

public final class AdLayoutIds{
	
	public static final int layoutId;

	static{
		layoutId = 2131361971;
	}
}
