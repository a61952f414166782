package com.dradatro.android.pushup.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.events.BadgeSharedEvent;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;

/**
 * ObveFen integration that reports shared badges as achievements.
 */
public final class EventTracker extends com.obvefen.api.c implements com.obvefen.api.a, com.obvefen.api.b {

	/**
	 * The registered flag gates the callbacks below, so nothing is forwarded before start succeeds
	 * or after stop.
	 */
	private static EventTracker instance = null;
	private static boolean registered = false;
	private static com.obvefen.api.c sessionApi = null;

	/** Returns the singleton instance. */
	public static EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	private EventTracker() {
		super();
	}

	public void init(Context context) {
		// Only start for the US locale
		if (!registered && isUsLocale(context)) {
			try {
				// Grab the metadata from the manifest, if available.
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = appInfo.metaData;
				// A missing metaData bundle throws NullPointerException here; it is caught below
				// and registered stays false.
				String appId = bundle.getString("KEY_SESSION_M");
				// Start the ObveFen SDK
				Log.d(getClass().getSimpleName(), "Logged in to obveFen");
				sessionApi = com.obvefen.api.c.e();
				sessionApi.a(context, appId);

				com.obvefen.b.f.a().q();

				sessionApi.a((com.obvefen.api.a) this);
				sessionApi.a((com.obvefen.api.b) this);

				// The flag is set before the badge observer is added, so badge events pass the
				// registered checks.
				registered = true;

				EventManager.getInstance().registerObserver(this, EventMethod.BADGE_SHARED.getName(), BadgeSharedEvent.class);

			} catch (PackageManager.NameNotFoundException e) {
				Log.e("ObveFen", "Failed to load meta-data, NameNotFound: " + e.getMessage());
			} catch (NullPointerException e) {
				Log.e("ObveFen", "Failed to load meta-data, NullPointer: " + e.getMessage());
			}
		}
	}

	/** Makes sure the tracker exists before the static calls below. */
	public static void init() {
		getInstance();
	}

	/** The rewards SDK runs in the US only. */
	public static boolean isSupported(Context context) {
		return isUsLocale(context);
	}

	/** Whether the settings offer the rewards switch on this device. */
	public static boolean isSessionMonitoringEnabled(Context context) {
		return isSupported(context);
	}

	/** Whether a screen may use the rewards SDK: supported here and switched on in the settings. */
	public static boolean isAvailable(Context context) {
		return isSupported(context) && PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().obveFenEnabled.get().booleanValue();
	}

	/** Starts the SDK session for a screen, if it is not running yet. */
	public static void start(Context context) {
		getInstance().init(context);
	}

	/** The session runs from start to stop; pausing and resuming a screen leave it as it is. */
	public static void resume(Context context) {
	}

	public static void pause(Context context) {
	}

	public static void stop(Context context) {
		getInstance().stop();
	}

	/** The portal can be opened once the session has started. */
	public static boolean isPortalEnabled() {
		return registered;
	}

	/** Logs a rewarded action (a saved session, a login...) with the rewards SDK. */
	public void trackEvent(String eventId) {
		a(eventId);
	}

	/** Logs the visit of a rewarded page with the rewards SDK. */
	public void trackPage(Context context, String pageId) {
		a(pageId);
	}

	/** Screen views go to the project's analytics tracker. */
	public void trackScreenView(Context context, String screenName) {
		Analytics.getTracker().trackScreen(context, screenName);
	}

	public static boolean isUsLocale(Context context) {
		// Only the country is compared, so any language with country US passes, for example es_US.
		return context.getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());
	}

	@Override
	public void a(com.obvefen.api.e portalState, Object... params) {
		if (registered) {
			getInstance();
			if (null == com.obvefen.b.f.a().o()) {
				sessionApi.a(com.obvefen.api.e.PORTAL);
			}
		}
	}

	@Override
	public void a(String achievementId) {
		if (registered) {
			AppState.getInstance().getProjectConfiguration();
			sessionApi.a(achievementId);
		}

	}

	@Override
	public void a(com.obvefen.api.f customEvent) {
	}

	@Override
	public void b() {
		AppState.getInstance().getProjectConfiguration();
	}

	@Override
	public void a(com.obvefen.api.g message) {
	}

	public static boolean isRegistered() {
		return registered;
	}

	/**
	 * After stop, callbacks guarded by registered do nothing and start can run again.
	 */
	public void stop() {
		registered = false;
		EventManager.getInstance().unregisterObserver(this, BadgeSharedEvent.class);
	}

	/**
	 * Forwards the fixed id "share_badge" to a(String), which ignores it unless registered.
	 */
	public void onBadgeShared(BadgeSharedEvent evt) {
		a("share_badge");
	}
}
