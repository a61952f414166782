/*
 * Runs the user refresh against a LocalBackend on a local port: a stored e-mail login sends the
 * launcher on to main, and SessionSyncManager.login copies the server's profile into the user
 * settings. A password changed on the server makes main log the user out and show a relogin
 * dialog, and logout clears the token. The port is picked before any test so the base URL property
 * is set before the backend starts; the backend is started in the first @Before and reused, and
 * the auth token is cleared before each test. Web service replies come back through a latch with a
 * ten-second limit.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A logged-in user opening the launcher goes on to main, whose start refreshes the user
 * through the user updater (SessionSyncManager); changed credentials log the user out and ask for
 * a new login; logout clears the token.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRefreshTest {

	/**
	 * Picked in pointAppAtBackend and used twice: in the base URL, and later when the backend is
	 * started on the same port.
	 */
	private static int port;
	private static LocalBackend backend;

	private final Context context = RuntimeEnvironment.getApplication();
	private final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	@BeforeClass
	public static void pointAppAtBackend() throws IOException {
		// Binding to port 0 lets the system choose a free port; try-with-resources closes the
		// socket so LocalBackend can bind that port afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("webservice.baseUrl", "http://127.0.0.1:" + port + "/services");
	}

	@AfterClass
	public static void stopBackend() {
		System.clearProperty("webservice.baseUrl");
		// The backend stays null if no test ran, because only startBackend creates it.
		if (backend != null) {
			backend.stop();
		}
	}

	@Before
	public void startBackend() throws IOException {
		// Started once and kept for the later tests; the auth token is reset every time so a login
		// from one test does not carry over into the next.
		if (backend == null) {
			backend = LocalBackend.start(port, AppState.getInstance().getAppSecret());
		}
		WebService.setAuthToken(null);
	}

	/** Stores an e-mail login as a previous start left it. */
	private Account loggedIn(String email) {
		// The local id is taken from the server account's id so the refresh finds the same user;
		// the account is returned so a test can change its server-side data, as the first two
		// tests do.
		Account account = backend.addUser(email, "secret1");
		user.id.set((long) account.id);
		user.loginType.set(1);
		user.email.set(email);
		user.password.set("secret1");
		return account;
	}

	/**
	 * Counts down once on either callback, and ok records only whether it was a success.
	 */
	private static final class Reply implements NetworkListener {
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Written on the callback thread and read on the test thread after await; volatile makes
		 * the write visible there.
		 */
		volatile boolean ok;

		@Override
		public void onSuccess(int status, Object result) {
			ok = true;
			done.countDown();
		}

		@Override
		public void onError(int status, Exception exception, String message) {
			done.countDown();
		}

		Reply await() throws InterruptedException {
			// Fails the test if neither callback arrives within 10 seconds; returning this lets
			// the caller read ok in the same expression.
			assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Test
	public void launcherSendsLoggedInUserToMainWhichRefreshesTheProfile() throws Exception {
		// The first name is set only on the server's account, so finding "Dora" in the local user
		// afterwards shows it came from the refresh.
		loggedIn("dora@example.org").userData.setFirstName("Dora");
		FitnessAppLoginActivity launcher = Robolectric.buildActivity(FitnessAppLoginActivity.class).setup().get();
		// the post-login flow stores the app's version and closes the login screen at once
		assertTrue(launcher.isFinishing());
		assertEquals(1, ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.get().intValue());

		Reply reply = new Reply();
		// Calls login directly with a Reply, so the test waits on the refresh itself rather than
		// on main's start.
		new SessionSyncManager().login(context, reply);
		assertTrue(reply.await().ok);
		assertEquals("Dora", user.firstName.get());
		assertEquals("dora@example.org", user.email.get());
	}

	@Test
	public void changedCredentialsLogOutAndAskForANewLogin() throws Exception {
		// The server password changes after the local settings were stored, so the stored
		// credentials no longer match.
		loggedIn("emil@example.org").password = "changed";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits on the main looper until the logout triggered by main's start has run.
		MainLooper.waitFor(() -> !user.isUserLoggedIn());
		// the dialog is posted after the logout
		ShadowLooper.shadowMainLooper().idle();
		assertFalse(user.isUserLoggedIn());
		// The logout resets the first name to the empty string.
		assertEquals("", user.firstName.get());
		assertTrue(main.dialog.isShowing());
		assertEquals(main.getString(R.string.credentials_changed_relogin_message),
				((TextView) main.dialog.findViewById(Ids.dialogBody)).getText().toString());
	}

	@Test
	public void logoutClearsTheToken() throws Exception {
		loggedIn("finn@example.org");
		Reply reply = new Reply();
		new SessionSyncManager().login(context, reply);
		assertTrue(reply.await().ok);

		// The first logout returns true while a user is logged in; the repeat at the end returns
		// false once the user is already logged out.
		assertTrue(SessionSyncManager.logout());
		assertNull(WebService.getAuthToken());
		// After logout WebService holds a null token, while the stored access token setting holds
		// an empty string.
		assertEquals("", ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.get());
		assertFalse(user.isUserLoggedIn());
		assertFalse(SessionSyncManager.logout());
	}
}
