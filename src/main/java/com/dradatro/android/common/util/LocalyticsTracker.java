/*
 * Wraps the Localytics session for activity lifecycle events, screen tags and custom events. Each
 * public method does its work only when enabled is set, inside a try block whose handler reports
 * the exception to TrackingLog when reportErrors is true or rethrows it wrapped in a
 * RuntimeException otherwise. The session is created lazily, once, by startSession; onResume or
 * onContextResumed must run first, because they store the application context that
 * onActivityStarted, tagScreen and getLocalizedString read.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.localytics.android.f;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.tracking.TrackingLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reports analytics to Localytics service
 */
public final class LocalyticsTracker
{
	/**
	 * When false, tracker failures propagate as RuntimeException instead of being reported; the
	 * constructor sets it to true.
	 */
	public static boolean reportErrors = false;

	/**
	 * Currently and previously tagged screen names
	 */
	public static String currentScreen = "unknown";
	public static String previousScreen = "unknown";

	private final boolean enabled;
	private Context context;
	/**
	 * Null until startSession runs; each use below checks for null first.
	 */
	private f localyticsSession;
	private final HashMap<Class<? extends AnalyticsEvent>, AnalyticsEvent> eventHandlers = new HashMap<Class<? extends AnalyticsEvent>, AnalyticsEvent>();

	public LocalyticsTracker()
	{
		AppState.getInstance().getProjectConfiguration();
		enabled = false;

		AppState.getInstance().getProjectConfiguration();
		reportErrors = true;
	}

	public final void onActivityStarted(Activity activity)
	{
		try
		{
			if (enabled && (localyticsSession != null))
			{
				localyticsSession.b(context.getString(ResourceIds.localyticsAppKey));
				handleIntent(activity);
				localyticsSession.a();
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	public final void handleIntent(Activity activity)
	{
		try
		{
			if (enabled && (localyticsSession != null))
				localyticsSession.a(activity.getIntent());
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	public final void onResume(Context applicationContext)
	{
		try
		{
			if (enabled)
			{
				startSession(applicationContext);
				// The context is stored only after the session starts, so a failing start leaves
				// any earlier context in place.
				this.context = applicationContext.getApplicationContext();
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	private void startSession(Context applicationContext)
	{
		// Only the first call builds a session, from the application context and the tags of
		// loadTags; later calls do nothing.
		if (localyticsSession == null)
		{
			Log.d("LocalyticsUtil", "Localytics Session Started");
			localyticsSession = new f(applicationContext.getApplicationContext());
			localyticsSession.a(loadTags());
			localyticsSession.a();
		}
	}

	public final void onContextResumed(Context aContext)
	{
		try
		{
			if (enabled)
			{
				// Unlike onResume, the context is stored before the session starts, so it is kept
				// even when the start fails.
				context = aContext.getApplicationContext();
				startSession(aContext);

				if (localyticsSession != null)
				{
					localyticsSession.a();
				}
				else
				{
					AppState.getInstance().getProjectConfiguration();
				}
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	public final void uploadEvents()
	{
		try
		{
			if (enabled)
			{
				if (localyticsSession != null)
				{
					localyticsSession.a();
				}
				else
				{
					AppState.getInstance().getProjectConfiguration();
				}
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	public final void tagEvent(AnalyticsEvent event)
	{
		try
		{
			if (enabled)
			{
				if (localyticsSession != null)
				{
					String eventName = event.getEventName();
					AppState.getInstance().getProjectConfiguration();

					// The event's attribute map is passed as is, with the tags loaded again for
					// every event.
					localyticsSession.a(eventName, event.getAttributes(), loadTags());
				}
				else
				{
					AppState.getInstance().getProjectConfiguration();
				}
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	/**
	 * The login screens report their summary events under this name.
	 */
	public final void reportEvent(AnalyticsEvent event)
	{
		tagEvent(event);
	}

	public final void tagScreen(String screen)
	{
		try
		{
			if (enabled)
			{
				// The screen pair moves only on a new, non-null name: with current "Home", tagging
				// "Map" gives previous "Home" and current "Map", and tagging "Map" again changes
				// neither.
				if ((screen != null) && (!screen.equals(LocalyticsTracker.currentScreen)))
				{
					LocalyticsTracker.previousScreen = LocalyticsTracker.currentScreen;
					LocalyticsTracker.currentScreen = screen;
				}

				// A null screen still reaches the session call below; only the static screen pair
				// skips it.
				startSession(context);

				if (localyticsSession != null)
				{
					localyticsSession.a(screen);
					localyticsSession.a();

					Log.d("DradatroLocalyticsFlavorImplementation", "Screen tagged:" + screen);
				}
				else
				{
					AppState.getInstance().getProjectConfiguration();
				}
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);
		}
	}

	private static List<String> loadTags()
	{
		List<String> tags = null;

		try
		{
			AppState.getInstance().getProjectConfiguration();
			TagProvider trackingTagsProvider = null;
			tags = trackingTagsProvider.getTags();
		}
		catch (Exception e)
		{
			// On failure the tags fall back to an empty list when errors are only reported;
			// otherwise the wrapped exception leaves before the fallback.
			if (reportErrors)
				TrackingLog.reportError("Localytics", e);
			else
				throw new RuntimeException(e);

			tags = new ArrayList<String>();
		}

		return tags;
	}

	/**
	 * Returns the string resource in US English
	 */
	public final String getLocalizedString(int resourceId)
	{
		String value = null;

		// Zero means no resource was given and yields "Not Set" without touching resources.
		if (resourceId == 0)
		{
			value = "Not Set";
		}
		else
		{
			try
			{
				// get conf and Locale instance of default device locale
				Resources resources = context.getResources();
				Configuration conf = resources.getConfiguration();
				Locale deviceLocale = conf.locale;

				//create a conf with modified locale (en-US)
				conf.locale = Locale.US;
				// The locale switch applies to the context's shared Resources, so it must stay
				// paired with the restore below.
				DisplayMetrics displayMetrics = resources.getDisplayMetrics();
				resources.updateConfiguration(conf, displayMetrics);

				//get the eng title
				value = context.getResources().getString(resourceId);

				//change back the conf to device default
				conf.locale = deviceLocale;
				resources.updateConfiguration(conf, displayMetrics);
			}
			catch (Exception e)
			{
				if (reportErrors)
					TrackingLog.reportError("Localytics", e);
				else
					throw new RuntimeException(e);

				// A failed lookup yields "unknown" when errors are only reported.
				value = "unknown";
			}
		}

		return value;
	}
}
