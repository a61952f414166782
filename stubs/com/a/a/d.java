// Stand-in for the obfuscated bitmap filter (class com.a.a.d) of a library that is not served:
// BitmapUtils.transform calls new d(bitmap).a() to prepare a background picture. The filter's
// effect is unknown; this stand-in hands back an unchanged copy.
package com.a.a;

import android.graphics.Bitmap;

public final class d {

	private final Bitmap source;

	public d(final Bitmap source) {
		this.source = source;
	}

	public Bitmap a() {
		return source.copy(Bitmap.Config.ARGB_8888, true);
	}
}
