package com.dradatro.android.common.contentProvider;

import android.content.Context;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The facades the app's content provider serves.
 */
public final class FacadeUtils {

	private FacadeUtils() {
	}

	/**
	 * The versioning facade comes first: its table records the versions of the facades after it,
	 * so it must exist before they are created.
	 */
	public static List<ContentProviderFacade> getFacades(final Context context) {
		List<ContentProviderFacade> facades = new ArrayList<ContentProviderFacade>();
		facades.add(new VersioningFacade(context));
		facades.add(new BehaviourFacade(context));
		facades.add(new GamificationFacade(context));
		return facades;
	}
}
