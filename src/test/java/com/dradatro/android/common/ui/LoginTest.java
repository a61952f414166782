/*
 * Drives the launcher's login screen under Robolectric against a local backend that the tests fill
 * with accounts and sessions, then checks the shared user settings and the local database. A free
 * port is reserved once per class, so the web service URL property is set before any activity
 * starts. The backend starts lazily in the first @Before on that port and stops after the class.
 * Each test builds a fresh login activity, steps through its fragments with page, type and click,
 * and waits on asynchronous replies with await, which keeps running the main looper.
 */
package com.dradatro.android.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;

import backend.LocalBackend;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.fragments.LoginFragment;
import com.dradatro.android.common.ui.fragments.LoginFragment2;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.progf.R;
import com.facebook.Session;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's login screen against the backend stand-in: e-mail login (then the session
 * sync), Facebook (with its profile picture as a new account's avatar) and Google login through
 * the sign-in stand-ins, forgot password and "try app".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Chosen once per class in pointAppAtBackend and used again when the backend is started on
	 * that same port.
	 */
	private static int port;
	private static LocalBackend backend;

	/**
	 * Rebuilt for every test by openLauncher.
	 */
	private FitnessAppLoginActivity activity;

	@BeforeClass
	public static void pointAppAtBackend() throws IOException {
		// Port 0 lets the system pick a free port, and the socket is closed at once so the backend
		// can bind the same port later.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Set before any activity is built, so the app's requests go to the local backend's
		// /services path.
		System.setProperty("webservice.baseUrl", "http://127.0.0.1:" + port + "/services");
	}

	@AfterClass
	public static void stopBackend() {
		// Both properties are JVM-wide, so they are cleared for later test classes;
		// facebook.graphUrl is set only by the Facebook sign-up test.
		System.clearProperty("webservice.baseUrl");
		System.clearProperty("facebook.graphUrl");
		if (backend != null) {
			backend.stop();
		}
	}

	@Before
	public void openLauncher() throws IOException {
		// the Facebook session is process-wide: no test's session reaches the next
		Session.setActiveSession(null);
		// Started here rather than in pointAppAtBackend, on the reserved port, and only for the
		// first test; later tests reuse the same instance.
		if (backend == null) {
			backend = LocalBackend.start(port, AppState.getInstance().getAppSecret());
		}
		// setup() takes the activity through create, start and resume, so its fragments are
		// attached before page looks them up.
		activity = Robolectric.buildActivity(FitnessAppLoginActivity.class).setup().get();
	}

	/**
	 * Polls up to 500 times, running pending main-looper tasks before each check and sleeping 20
	 * ms after a miss, so it gives up after about 10 seconds of sleep. It returns false rather
	 * than throwing, so callers wrap it in assertTrue.
	 */
	static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Returns the first attached fragment that is an instance of type; when none is attached, the
	 * AssertionError fails the test with the type's name.
	 */
	private <T extends Fragment> T page(Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Idles the main looper after the click, so work the click posts has run before the next step.
	 */
	private void click(Fragment page, int id) {
		page.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, with no key events and no idle of the looper.
	 */
	private void type(Fragment page, int id, String text) {
		((TextView) page.getView().findViewById(id)).setText(text);
	}

	/**
	 * The post-login flow ran: it stores the app's version and closes the login screen. (It starts
	 * the main screen by its class name, which the build holds once MainActivity is in.)
	 */
	private void postLoginFlowRan() throws Exception {
		// Waits on isFinishing because the flow completes asynchronously after the login reply.
		assertTrue("login not finished", await(() -> activity.isFinishing()));
		assertEquals(1, ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.get().intValue());
	}

	/**
	 * Waits for a toast whose text differs from previous; with null, any toast counts, because
	 * equals(null) is false. A caller expecting a second toast passes the first one's text,
	 * otherwise the first toast, still the latest, would satisfy the wait at once; two toasts with
	 * the same text would time out.
	 */
	private static String toastAfter(String previous) throws Exception {
		assertTrue("no message", await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(previous)));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void emailLoginOpensMainAfterWrongPasswordShowsTheError() throws Exception {
		// The account gets a first name so the test can check that login copies it into the user
		// settings.
		backend.Account anna = backend.addUser("anna.berg@example.org", "secret1");
		anna.userData.setFirstName("Anna");
		// The session uses the app's own sport type id and is dated one day back (86400000 ms).
		// Every returned set gets a 20000 ms duration, giving the login's sync a session to merge.
		int pushUps = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getSportTypeId();
		for (FitnessSet set : backend.addSession(anna, pushUps, System.currentTimeMillis() - 86400000L, 10, 12).getExtData().getFitness().getSets()) {
			set.setDuration(20000);
		}
		// The e-mail button on the start page brings up the LoginFragment form, which must be
		// attached before typing.
		click(page(LoginFragment2.class), R.id.login_email);
		LoginFragment form = page(LoginFragment.class);

		type(form, R.id.login_email, "anna.berg@example.org");
		type(form, R.id.login_password, "wrong1");
		// A wrong password must show the default login error as a toast and leave the user logged
		// out.
		click(form, R.id.login_submit_button);
		assertEquals(activity.getString(R.string.login_error_default), toastAfter(null));
		assertFalse(ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());

		// The same form is reused, and only the password changes before the second submit.
		type(form, R.id.login_password, "secret1");
		click(form, R.id.login_submit_button);
		postLoginFlowRan();
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		assertTrue(user.isDradatroLogin());
		assertEquals("anna.berg@example.org", user.email.get());
		assertEquals("Anna", user.firstName.get());
		// the server's sessions are merged into the local plan
		assertTrue(await(() -> PushUpDatabaseHelper.getInstance(activity).getPushupSessionCount() == 1));
	}

	@Test
	public void facebookLoginSignsUpTheDeviceAccountWithItsPicture() throws Exception {
		// Points Facebook graph requests at the local backend; stopBackend clears the property
		// after the class.
		System.setProperty("facebook.graphUrl", backend.facebookUrl());
		// A device account of the Facebook type gives the sign-in an account to log in with;
		// without one the attempt ends, as the next test checks.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("ben.fisher@example.org", "com.facebook.auth.login"));
		click(page(LoginFragment2.class), R.id.login_facebook);

		postLoginFlowRan();
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		assertTrue(user.isFacebookLogin());
		assertEquals("ben.fisher@example.org", user.email.get());
		assertEquals("Ben", user.firstName.get());
		assertTrue(user.hasFacebookAccessToken());
		// the Facebook profile picture is the new account's avatar
		assertTrue(await(() -> user.avatarUrl.get() != null));
		// Reads the avatar from the stored URL and the picture the backend serves at /1/picture,
		// then compares them byte for byte.
		try (InputStream avatar = new URL(user.avatarUrl.get()).openStream();
				InputStream picture = new URL(backend.facebookUrl() + "/1/picture").openStream()) {
			assertArrayEquals(picture.readAllBytes(), avatar.readAllBytes());
		}
	}

	@Test
	public void facebookLoginWithoutAccountEndsTheAttempt() throws Exception {
		// No Facebook device account is added here, so the login has nothing to sign in with.
		click(page(LoginFragment2.class), R.id.login_facebook);
		View progress = activity.findViewById(R.id.login_progress);
		// The hidden progress view marks the end of the attempt; the activity must stay open with
		// no user logged in.
		assertTrue(await(() -> progress.getVisibility() == View.GONE));
		assertFalse(activity.isFinishing());
		assertFalse(ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
	}

	@Test
	public void googleLoginSignsUpTheDeviceAccount() throws Exception {
		// A device account of type com.google is what the Google sign-in picks up; this test adds
		// no backend user, so the login signs one up.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("hugo@example.org", "com.google"));
		click(page(LoginFragment2.class), R.id.login_google);

		postLoginFlowRan();
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		assertTrue(user.isGoogleLogin());
		assertTrue(user.isUserLoggedIn());
		assertEquals("hugo@example.org", user.email.get());
	}

	@Test
	public void googleLoginOfAnEmailAccountOffersItsLogin() throws Exception {
		// The backend already holds an e-mail account with the Google device account's address, so
		// the login shows a dialog instead of signing in.
		backend.addUser("gina@example.org", "secret1");
		shadowOf(AccountManager.get(activity)).addAccount(new Account("gina@example.org", "com.google"));
		click(page(LoginFragment2.class), R.id.login_google);

		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// The positive button accepts the offer, and the idle lets the pager switch before it is
		// checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pager must be on index 3, the LoginFragment's e-mail field must hold the address,
		// and nobody is logged in.
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.login_pager)).getCurrentItem());
		assertEquals("gina@example.org", ((TextView) page(LoginFragment.class).getView().findViewById(R.id.login_email)).getText().toString());
		assertFalse(ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
	}

	@Test
	public void forgotPasswordSendsTheResetForKnownAddressesOnly() throws Exception {
		backend.addUser("cara@example.org", "secret1");
		click(page(LoginFragment2.class), R.id.login_email);
		LoginFragment form = page(LoginFragment.class);
		// The mode button switches the form to password reset, so the next submits send reset
		// requests rather than logins.
		click(form, R.id.login_mode_button);

		type(form, R.id.login_email, "nobody@example.org");
		click(form, R.id.login_submit_button);
		// An address the backend doesn't know gets the generic error toast.
		assertEquals(activity.getString(R.string.error_message), toastAfter(null));

		type(form, R.id.login_email, "cara@example.org");
		click(form, R.id.login_submit_button);
		// Passing the error text makes toastAfter wait for a new toast, because the error toast is
		// still the latest one.
		assertEquals(activity.getString(R.string.success_message), toastAfter(activity.getString(R.string.error_message)));
	}

	@Test
	public void tryAppOpensMainWithoutLogin() throws Exception {
		// Try app skips login: the post-login flow still runs, but the user stays logged out.
		click(page(LoginFragment2.class), R.id.login_try_app);
		postLoginFlowRan();
		assertFalse(ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
	}
}
