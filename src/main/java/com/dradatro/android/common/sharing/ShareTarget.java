/*
 * Lists apps that accept a plain-text send and scores each by its stored usage plus a fixed
 * per-package offset, then orders them highest score first. Usage counts live in the default
 * shared preferences under "ShareAppUsage." plus the package name.
 */
package com.dradatro.android.common.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ShareTarget
	implements Comparable {

	@Override
	public final int compareTo(Object another) {
		// Compares the other score to this one, reversing natural order so that sorting puts
		// higher scores first.
		return ((ShareTarget) another).score.compareTo(score);
	}

	public final String getPackageName() {
		return packageName;
	}
	public final Drawable getIcon() {
		return icon;
	}
	private ShareTarget(int usage, Drawable icon, String packageName) {
		this.icon = icon;
		this.packageName = packageName;
		usageCount = usage;
		if (PRIORITIES.containsKey(packageName)) {
			// E.g. a stored usage of 20 gives WhatsApp a score of 29, while an unlisted app keeps
			// 20.
			score = usageCount + PRIORITIES.get(packageName);
		} else {
			score = usageCount;
		}
	}

	public final void saveUsage(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Stores ten more than the count read at creation; usageCount itself is not updated, so
		// repeated calls on one instance save the same value.
		preferences.edit().putInt("ShareAppUsage." + packageName, 10 + usageCount).commit();
	}

	private Integer score;
	private Integer usageCount;
	private Drawable icon;
	private String packageName;

	private static final HashMap<String, Integer> PRIORITIES = new AppPriorityMap();

	public static List<ShareTarget> getShareTargets(Context context) {
		final Intent dummy = new Intent(Intent.ACTION_SEND, null);
		final PackageManager pm = context.getPackageManager();

		dummy.setType("text/plain");
		final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(dummy, 0);

		final List<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
		// One target per matching activity, so a package with two send activities appears twice.
		for (final ResolveInfo r : resolveInfos) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			int usageCount = preferences.getInt("ShareAppUsage." + r.activityInfo.packageName, 0);
			Drawable icon = r.loadIcon(pm);
			String packageName = r.activityInfo.packageName;
			String activityName = r.activityInfo.name;
			shareTargets.add(new ShareTarget(usageCount, icon, packageName));
		}

		Collections.sort(shareTargets);
		return shareTargets;
	}
}
