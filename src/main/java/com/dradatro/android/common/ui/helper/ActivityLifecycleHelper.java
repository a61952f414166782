/*
 * Tracks an up-navigation chain through the "parentActivityList" intent extra and starts the
 * screens that follow login. restoreParentActivities must run before navigateToParent. It pops the
 * last class name as the parent and keeps the rest, and navigateToParent hands that rest on so
 * each parent can pop its own. startPostLoginFlow starts the main and registration-additions
 * activities directly from API 11 onward.
 */
package com.dradatro.android.common.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ProjectSettings;
import com.dradatro.android.common.ui.activities.RegistrationAdditionsActivity;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class ActivityLifecycleHelper {
	private final Activity activity;
	private ArrayList<String> parentActivities;
	private Class<?> parentClass;

	public ActivityLifecycleHelper(Activity activity) {
		this.activity = activity;
		this.parentClass = null;
	}

	/**
	 * Example: the list [A, B] gives parentClass B and leaves [A]; B then restores parent A and an
	 * empty list. If the class cannot be found, parentClass stays null and the list is untouched.
	 */
	public final void restoreParentActivities() {
		if (activity.getIntent().getExtras() != null
				&& activity.getIntent().getExtras()
						.containsKey("parentActivityList")) {
			try {
				this.parentActivities = activity.getIntent().getExtras()
						.getStringArrayList("parentActivityList");
				if (!this.parentActivities.isEmpty()) {
					this.parentClass = Class.forName(this.parentActivities
							.get(this.parentActivities.size() - 1));
					this.parentActivities
							.remove(this.parentActivities.size() - 1);
				}
			} catch (ClassNotFoundException e) {
			}
		}
	}

	public final void navigateToParent() {
		// Does nothing until restoreParentActivities has found a parent class.
		if (parentClass != null) {
			Intent intent = new Intent(activity, parentClass);
			intent.putStringArrayListExtra("parentActivityList",
					this.parentActivities);
			activity.startActivity(intent);
		}
	}

	public final void startPostLoginFlow(boolean useClearTopFlag) {
		AppState.getInstance().getProjectConfiguration().onAppStart();
		ProjectSettings features = AppState.getInstance()
				.getProjectConfiguration().getFeatures();
		boolean isLoggedIn = ViewModel.getInstance().getSettingsViewModel()
				.getUserSettings().isUserLoggedIn();
		isPendingRegistration();
		// Saves the installed package's version code in the general settings; a failed lookup is
		// only printed and the flow continues.
		try {
			ViewModel
					.getInstance()
					.getSettingsViewModel()
					.getGeneralSettings()
					.versionCode
					.set(Integer.valueOf(
							this.activity
									.getPackageManager()
									.getPackageInfo(this.activity.getPackageName(), 0)
									.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Class<?> mainActivityClass = null;
		// Registration additions are shown only to a logged-in user when the features are enabled
		// and have at least one label.
		boolean showRegistrationAdditions = isLoggedIn
				&& features.isEnabled() && !features.getLabels().isEmpty();
		try {
			// The main activity's class name comes from the features' title; if it cannot be
			// loaded, no activity is started.
			mainActivityClass = Class.forName(features.getTitle());
		} catch (ClassNotFoundException e) {
			Log.e(AppState.getInstance().getProjectConfiguration()
					.getBrand(),
					"PostLoginFlowHelper::start, cannot find main activity class "
							+ features.getTitle());
		}

		// Both activities may start: first the clear-top main activity, then the registration
		// additions on top of it. With useClearTopFlag false, only the additions can start.
		if (mainActivityClass != null && Build.VERSION.SDK_INT >= 11) {
			if (useClearTopFlag) {
				Intent mainIntent = new Intent(this.activity, mainActivityClass);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra("consecutiveLogin", true);
				this.activity.startActivity(mainIntent);
			}

			if (showRegistrationAdditions) {
				this.activity.startActivity(new Intent(this.activity,
						RegistrationAdditionsActivity.class));
			}
		} else if (mainActivityClass != null && Build.VERSION.SDK_INT < 11) {
			// Before API 11 only the last activity is started; the others travel
			// along as the parent list and are opened when navigating back.
			ArrayList<String> activityNames = new ArrayList<String>();
			if (useClearTopFlag) {
				activityNames.add(mainActivityClass.getName());
			}
			if (showRegistrationAdditions) {
				activityNames
						.add(RegistrationAdditionsActivity.class.getName());
			}

			// Example: both conditions true give [Main, RegistrationAdditions].
			// RegistrationAdditionsActivity is started with [Main] as its parent list, so its up
			// navigation opens Main.
			if (!activityNames.isEmpty()) {
				Class<?> activityClass = null;
				try {
					activityClass = Class.forName(activityNames
							.get(activityNames.size() - 1));
					activityNames.remove(activityNames.size() - 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this.activity, activityClass);
				intent.putStringArrayListExtra("parentActivityList",
						activityNames);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("consecutiveLogin", true);
				this.activity.startActivity(intent);
			}
		}
	}

	/**
	 * Reads the features but returns false in every case.
	 */
	public static boolean isPendingRegistration() {
		AppState.getInstance().getProjectConfiguration().getFeatures();
		return false;
	}
}
