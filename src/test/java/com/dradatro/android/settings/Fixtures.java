package com.dradatro.android.settings;

import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.pro.ProConfiguration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.LocalBackend;

/** What the settings tests share: the backend stand-in, fresh stores, waiting for replies. */
final class Fixtures {

	private Fixtures() {
	}

	/** Runs before the app is created (BeforeClass): the app's start reads the base URL. */
	static LocalBackend startBackend() throws Exception {
		LocalBackend backend = LocalBackend.start(new ProConfiguration().getAppSecret());
		System.setProperty("webservice.baseUrl", backend.baseUrl());
		return backend;
	}

	static void stopBackend(LocalBackend backend) {
		System.clearProperty("webservice.baseUrl");
		backend.stop();
	}

	/** The stores are process singletons holding the previous test's application. */
	static PushUpDatabaseHelper freshDatabase() {
		ReflectionHelpers.setStaticField(PushUpDatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
		ReflectionHelpers.setStaticField(LaunchPreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(PromoFeatureManager.class, "instance", null);
		return PushUpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Whether the window shows a text view containing this text. */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
