package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Various storage services such as get directory paths, create directories, etc. Also contains tool methods to check whether storage is available.
 */
public final class StorageUtils
{
	/**
	 * A null state and the no-filesystem, removed, unmounted, read-only and shared states count as
	 * unavailable. Any other state, including mounted, counts as available.
	 */
	public static boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();

		if ((state != null) && (!state.equals(Environment.MEDIA_NOFS)) && (!state.equals(Environment.MEDIA_REMOVED))
			&& (!state.equals(Environment.MEDIA_UNMOUNTED)) && (!state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			&& (!state.equals(Environment.MEDIA_SHARED)))
		{
			return true;
		}

		return false;
	}

	/**
	 * mkdirs also returns false when the directory already exists, so false does not mean the path
	 * is unusable.
	 */
	public static boolean createDirectory(String aPath)
	{
		boolean mkdirs;

		try
		{
			mkdirs = new File(aPath).mkdirs();
		}
		catch (Exception e)
		{
			mkdirs = false;
		}

		return mkdirs;
	}

	/**
	 * Deletes the folder with everything inside it
	 * 
	 * @param fileOrDirectory
	 *            the folder to delete
	 * @return always true
	 */
	public static boolean deleteRecursive(File fileOrDirectory)
	{
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();

		return true;
	}

	/**
	 * Return the external storage path or <code>null</code> if no external storage is supported.
	 * 
	 * @return The path to the external storage or <code>null</code> if no external storage is supported.
	 */
	public static final String getExternalStoragePath()
	{
		String externalStoragePath = null;

		if (isExternalStorageAvailable())
		{
			// Use the external storage directory only if it exists and is writable.
			File externalStorageDirectory = Environment.getExternalStorageDirectory();

			if (externalStorageDirectory != null && externalStorageDirectory.exists() && externalStorageDirectory.canWrite())
			{
				externalStoragePath = externalStorageDirectory.getPath();
			}
		}

		return externalStoragePath;
	}

	/**
	 * Builds <external>/<appDir>/cache, for example <external>/dradatroPRO/cache for the pro2
	 * package. Returns null when external storage is unavailable or not writable.
	 */
	public static final String getAppCacheDirectory(Context context)
	{
		String dradatroDirectory = null;

		if (isExternalStorageAvailable())
		{
			String externalStoragePath = getExternalStoragePath();

			if (externalStoragePath != null)
			{
				StringBuilder buf = new StringBuilder();
				buf.append(externalStoragePath);
				buf.append(File.separator);

				// Used for any package name not matched below.
				String appDir = "dradatro";

				//
				// Choose proper app data directory name
				//
				String packageName = context.getPackageName();

				if (packageName.equals("com.dradatro.android.pro2"))
				{
					appDir = "dradatroPRO";
				}
				else if (packageName.equals("com.dradatro.android.rbmc"))
				{
					appDir = "Coach";
				}
				else if (packageName.equals("com.dradatro.android.roadbike.lite"))
				{
					appDir = "roadbike";
				}
				else if (packageName.equals("com.dradatro.android.roadbike.pro"))
				{
					appDir = "roadbikePRO";
				}
				else if (packageName.equals("com.dradatro.android.mountainbike.lite"))
				{
					appDir = "mountainbike";
				}
				else if (packageName.equals("com.dradatro.android.mountainbike.pro"))
				{
					appDir = "mountainbikePRO";
				}

				buf.append(appDir);
				buf.append(File.separator);
				buf.append("cache");

				dradatroDirectory = buf.toString();

				// The mkdirs result is ignored, so the path is returned even if the directory
				// could not be made.
				createDirectory(dradatroDirectory);
			}
		}

		return dradatroDirectory;
	}

	/**
	 * This is the same root as the default in getAppCacheDirectory, but with no per-package name
	 * and without creating the directory.
	 */
	public static final String getDradatroDirectory()
	{
		String dradatroDirectory = null;

		if (isExternalStorageAvailable())
		{
			String externalStoragePath = getExternalStoragePath();

			if (externalStoragePath != null)
			{
				StringBuilder buf = new StringBuilder();
				buf.append(externalStoragePath);
				buf.append(File.separator);
				buf.append("dradatro");

				dradatroDirectory = buf.toString();
			}
		}

		return dradatroDirectory;
	}

	/**
	 * A null context yields null instead of throwing.
	 */
	public static final String getInternalCacheDirectory(Context aContext)
	{
		return aContext == null ? null : (aContext.getCacheDir().getPath());
	}
}
