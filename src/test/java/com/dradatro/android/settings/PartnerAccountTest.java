/*
 * Robolectric test of the partner account screen's connect button across several cases: logged
 * out, a connect the backend refuses, a connect that succeeds, and a disconnect. Authorization is
 * run by building the partner's AuthorizationActivity from the intent the screen starts, then
 * passing its result back to the screen. The user settings singleton and a local backend account
 * decide what the web service accepts. A static "connected" field on the screen is cleared before
 * each screen is built.
 */
package com.dradatro.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.activities.PartnerSettingsActivity;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;
import com.jalrino.android.api.AuthorizationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The partner account is connected through the partner's authorization and the backend, and
 * disconnected; after a logged-out tap or a refused connect the button can be tapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAccountTest {

	private static LocalBackend backend;

	/**
	 * The user settings singleton holds the credentials the screen sends and the connected flag
	 * the test checks.
	 */
	private final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Fixtures.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		Fixtures.stopBackend(backend);
	}

	private static PartnerSettingsActivity open() {
		// The static field outlives any one screen, so it is cleared before each build so the new
		// screen does not start from an old connection state.
		ReflectionHelpers.setStaticField(PartnerSettingsActivity.class, "connected", null);
		return Robolectric.buildActivity(PartnerSettingsActivity.class).setup().get();
	}

	/** The partner's authorization screen answers with its tokens. */
	private static void authorize(PartnerSettingsActivity screen) {
		// The partner activity is only created, which is enough for it to set its result code and
		// data; these go back to the screen with the intent it started.
		ShadowActivity.IntentForResult authorization = shadowOf(screen).getNextStartedActivityForResult();
		Activity partner = Robolectric.buildActivity(AuthorizationActivity.class, new Intent(authorization.intent)).create().get();
		shadowOf(screen).receiveResult(authorization.intent, shadowOf(partner).getResultCode(), shadowOf(partner).getResultIntent());
	}

	@Test
	public void connectAndDisconnect() throws Exception {
		// logged out, connecting leads to the login screen; coming back, the button works again
		ReflectionHelpers.setStaticField(PartnerSettingsActivity.class, "connected", null);
		// The controller is kept because the test pauses and resumes this screen.
		ActivityController<PartnerSettingsActivity> controller = Robolectric.buildActivity(PartnerSettingsActivity.class).setup();
		PartnerSettingsActivity activity = controller.get();
		Button connect = (Button) activity.findViewById(R.id.partner_settings_connect);
		connect.performClick();
		assertEquals(FitnessAppLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After a tap, the button stays disabled until the screen resumes.
		assertFalse(connect.isEnabled());
		controller.pause().resume();
		assertTrue(connect.isEnabled());

		// a connect the web service refuses (the stored password is no longer valid) ends in the
		// error message, and the button can be tapped again
		Account account = backend.addUser("paul@example.org", "secret1");
		user.id.set((long) account.id);
		user.loginType.set(1);
		user.email.set("paul@example.org");
		// The stored password differs from the backend's "secret1", so the web service refuses the
		// connect.
		user.password.set("changed1");
		connect.performClick();
		authorize(activity);
		// An effectively final copy for the lambda, because connect is reassigned later.
		Button refused = connect;
		MainLooper.waitFor(() -> refused.isEnabled());
		assertTrue(Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.partner_error_connect)));
		assertFalse(user.isJalriNoConnected.get());

		user.password.set("secret1");
		// as on the app's start, the user is logged in to the web service again
		boolean[] loggedIn = new boolean[1];
		new SessionSyncManager().login(RuntimeEnvironment.getApplication(), new NetworkListener() {
			@Override
			public void onSuccess(int status, Object result) {
				loggedIn[0] = true;
			}

			@Override
			public void onError(int status, Exception exception, String message) {
			}
		});
		MainLooper.waitFor(() -> loggedIn[0]);
		PartnerSettingsActivity screen = open();
		connect = (Button) screen.findViewById(R.id.partner_settings_connect);
		assertEquals(screen.getString(R.string.partner_connect), connect.getText().toString());
		connect.performClick();
		View progress = screen.findViewById(R.id.partner_settings_progress);
		// The progress view is visible from the tap until the connect finishes.
		assertEquals(View.VISIBLE, progress.getVisibility());

		authorize(screen);
		Button button = connect;
		MainLooper.waitFor(() -> button.getText().toString().equals(screen.getString(R.string.partner_disconnect)));
		// The backend account holds the partner token that the connect sent it.
		assertEquals("partner-access-2", ReflectionHelpers.getField(account, "partnerToken"));
		assertTrue(user.isJalriNoConnected.get());
		// Hiding the progress view is a task queued on the main looper, so it is drained first.
		ShadowLooper.shadowMainLooper().idle();
		assertEquals(View.INVISIBLE, progress.getVisibility());

		connect.performClick();
		// Draining the main looper completes the disconnect, and no wait is needed.
		ShadowLooper.shadowMainLooper().idle();
		assertFalse(user.isJalriNoConnected.get());
		assertEquals(screen.getString(R.string.partner_connect), connect.getText().toString());
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}
}
