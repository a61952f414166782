package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.c.d;

import java.io.File;
import java.io.InputStream;

/**
 * Disk image cache stub: it never writes anything to disk.
 */
public final class DiskImageCache
	implements com.c.a.a.a.b_2
{
	/**
	 * This directory is never created, and the write methods below always return false.
	 */
	private final File cacheDirectory;

	public DiskImageCache(Context context)
	{
		cacheDirectory = new File(context.getFilesDir(), "will.never.exist");
	}

	@Override
	public final File a(String resourceURL)
	{
		// The file name is the URL's decimal hash code, so URLs with equal hashes map to the same
		// file.
		return new File(this.cacheDirectory, String.valueOf(resourceURL.hashCode()));
	}

	@Override
	public final boolean a(String resourceURL, InputStream stream, d listener)
	{
		return false;
	}

	@Override
	public final boolean a(String resourceURL, Bitmap bitmap)
	{
		return false;
	}
}
