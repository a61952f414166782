/*
 * Disk cache for the image loader that stores nothing: saves and removes report false, close and
 * clear do nothing, and lookups point into a directory the constructor never creates.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;

import java.io.File;
import java.io.InputStream;

/**
 * Disk image cache stub: it never writes anything to disk.
 */
public final class DiskImageCache
	implements DiskCache
{
	private final File cacheDirectory;

	public DiskImageCache(Context context)
	{
		cacheDirectory = new File(context.getFilesDir(), "will.never.exist");
	}

	@Override
	public final File get(String resourceURL)
	{
		// Maps a URL to a file named by its hash code, e.g. "a" hashes to 97; a null URL throws
		// here.
		return new File(this.cacheDirectory, String.valueOf(resourceURL.hashCode()));
	}

	@Override
	public final boolean save(String resourceURL, InputStream stream, CopyListener listener)
	{
		return false;
	}

	@Override
	public final boolean save(String resourceURL, Bitmap bitmap)
	{
		return false;
	}

	@Override
	public final File getDirectory()
	{
		return this.cacheDirectory;
	}

	@Override
	public final boolean remove(String resourceURL)
	{
		return false;
	}

	@Override
	public final void close()
	{
	}

	@Override
	public final void clear()
	{
	}
}
