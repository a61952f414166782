/*
 * Supplies BaseLoginActivity with two welcome pages and, when a login completes, starts a session
 * sync before handing control back to the base class. Each page is a FragmentInfo that names the
 * fragment class to build, its title, description and image resources, and a text key.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.model.FragmentInfo;
import com.dradatro.android.common.ui.activities.BaseLoginActivity;
import com.dradatro.android.common.ui.fragments.WelcomeAnimatedFragment;
import com.dradatro.android.common.ui.fragments.WelcomePageFragment;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.progf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher: the login screen with the push-up trainer's welcome pages. After a login the
 * user's sessions on the server are merged into the local plan.
 */
public class FitnessAppLoginActivity extends BaseLoginActivity {

	@Override
	protected List<FragmentInfo> getWelcomePages() {
		List<FragmentInfo> pages = new ArrayList<FragmentInfo>();
		// The pages are added in a fixed order, the plain page before the animated one.
		pages.add(welcomePage(WelcomePageFragment.class, R.string.welcome_train_title, R.string.welcome_train_description,
				R.drawable.welcome_train, "Onboarding - Train"));
		pages.add(welcomePage(WelcomeAnimatedFragment.class, R.string.welcome_count_title, R.string.welcome_count_description,
				R.drawable.welcome_count, "Onboarding - Count"));
		return pages;
	}

	private static FragmentInfo welcomePage(Class<? extends android.support.v4.app.Fragment> fragmentClass, int titleResId,
			int descResId, int imageResId, String key) {
		FragmentInfo info = new FragmentInfo();
		info.fragmentClass = fragmentClass;
		info.titleResId = titleResId;
		info.descResId = descResId;
		info.imageResId = imageResId;
		info.key = key;
		return info;
	}

	@Override
	protected void onLoginCompleted() {
		// The sync starts before super.onLoginCompleted and gets the application context, so it
		// does not hold on to this activity; the second argument is null.
		new SessionSyncManager().syncSessions(getApplicationContext(), null);
		super.onLoginCompleted();
	}
}
