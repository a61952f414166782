/*
 * Builds requests with WebserviceRequestFactory from the shared user and the context, then sends
 * them through WebService to a local backend started once for the class. It checks both the
 * account the backend holds and what the listeners write back into the user and settings. The
 * backend and the base URL property are set in @BeforeClass, before the app is created. Each test
 * clears the auth token and takes the user and general settings from the ViewModel singleton.
 * Replies arrive asynchronously, so each listener counts down a latch that the test awaits for up
 * to 10 seconds.
 */
package com.dradatro.android.common.util.requests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.webservice.LoginProvider;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request factory builds requests from the current user and settings, they reach the
 * backend stand-in through WebService, and the login listeners write the replies back.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuildersTest {

	private static LocalBackend backend;

	private final Context context = RuntimeEnvironment.getApplication();
	private User user;
	private GeneralSettings generalSettings;

	/** The app's start reads the base URL setting, so it is set before the app is created. */
	@BeforeClass
	public static void startBackend() throws Exception {
		// The secret comes from a new ProConfiguration, since AppState isn't available before the
		// app is created.
		backend = LocalBackend.start(new ProConfiguration().getAppSecret());
		System.setProperty("webservice.baseUrl", backend.baseUrl());
	}

	@AfterClass
	public static void stopBackend() {
		System.clearProperty("webservice.baseUrl");
		backend.stop();
	}

	@Before
	public void currentUser() {
		// Clearing the auth token keeps one test's login token from reaching the next.
		WebService.setAuthToken(null);
		user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
	}

	@Test
	public void loginAndProfileBuiltFromTheUserReachTheBackendAndTheReplyUpdatesTheUser() throws Exception {
		Account account = backend.addUser("dora@example.org", "secret4");
		user.email.set("dora@example.org");
		user.password.set("secret4");
		// Registered by method name and event class; the observer collects the new user id of each
		// UserChangedEvent.
		ChangeObserver observer = new ChangeObserver();
		EventManager.getInstance().registerObserver(observer, "onUserChanged", UserChangedEvent.class);

		final CountDownLatch loggedIn = new CountDownLatch(1);
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest(user.email.get(), user.password.get()), null,
				new LoginNetworkListener2(context, user.email.get(), user.password.get(), null, 0L, 1) {
					@Override
					public void onSuccess(int status, Object result) {
						super.onSuccess(status, result);
						loggedIn.countDown();
					}
				});
		// Waits up to 10 seconds for the login reply.
		assertTrue("no login reply", loggedIn.await(10, TimeUnit.SECONDS));
		assertEquals(account.id, user.id.get().intValue());
		assertEquals(1, user.loginType.get().intValue());
		assertTrue(user.loginDate.get() > 0);
		// Idling lets queued main-looper work, such as event delivery, run before the events are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, observer.userIds.size());
		assertEquals(account.id, observer.userIds.get(0).intValue());

		// the profile goes up as the user holds it: birthday as UTC midnight, height only once changed
		Calendar birthday = Calendar.getInstance();
		// clear() resets every field, time of day and milliseconds included, so only the date set
		// next remains.
		birthday.clear();
		birthday.set(1990, Calendar.MAY, 17);
		user.birthday.set(birthday);
		user.firstName.set("Dora");
		user.height.set(1.65f);
		// With isDefaultHeight false the height counts as changed and goes up; weight is never
		// set, so the backend receives null.
		user.isDefaultHeight.set(false);
		user.setUnitSystemDistance(1);
		Reply reply = new Reply();
		WebService.updateUser(WebserviceRequestFactory.createUpdateUserDataRequest(user), reply);
		// Reply.await also fails when the reply was an error.
		reply.await();
		assertEquals("Dora", account.userData.getFirstName());
		assertEquals(642902400000L, account.userData.getBirthday().longValue());
		assertEquals(1.65f, account.userData.getHeight(), 0.001f);
		assertNull(account.userData.getWeight());
		assertEquals(0, account.userData.getUnit().intValue());
	}

	@Test
	public void loginV2StoresTheAccessTokenAndMapsErrors() throws Exception {
		backend.addUser("eve@example.org", "secret5");
		V2Listener listener = new V2Listener();
		WebService.loginV2(LoginProvider.Dradatro, WebserviceRequestFactory.createLoginV2Request(context, "eve@example.org", "secret5"), listener);
		listener.await();
		// The listener must report registered, and the reply's access token must be both
		// WebService's auth token and the stored general setting.
		assertTrue(listener.registered);
		assertNotNull(WebService.getAuthToken());
		assertEquals(listener.response.getAccessToken(), WebService.getAuthToken());
		assertEquals(WebService.getAuthToken(), generalSettings.webserviceAccessToken.get());

		// A new listener for each request, since a latch counts down only once.
		WebService.loginV2(LoginProvider.Dradatro, WebserviceRequestFactory.createLoginV2Request(context, "eve@example.org", "wrong"), listener = new V2Listener());
		listener.await();
		// A wrong password maps 401 to the unauthorized message.
		assertEquals(401, listener.resultCode);
		assertEquals(ResourceIds.loginErrorUnauthorized, listener.messageResId);

		// a Facebook login with the e-mail of an own account: 403, its body names the providers
		WebService.loginV2(LoginProvider.Facebook, WebserviceRequestFactory.createLoginV2Request(context, "eve@example.org", "fb-token-of-eve"), listener = new V2Listener());
		listener.await();
		// 403 maps to the login error title and the forbidden message, and the reply body still
		// reaches the listener.
		assertEquals(403, listener.resultCode);
		assertEquals(ResourceIds.loginErrorTitle, listener.titleResId);
		assertEquals(ResourceIds.loginErrorForbidden, listener.messageResId);
		assertArrayEquals(new String[] { "dradatro" }, listener.response.getConflictingUser().getConnectedProviders());
	}

	@Test
	public void loginV2CountryComesFromTheMobileNetworkElseTheLocale() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A GSM phone reports its network country, which is upper-cased: at becomes AT.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(telephony).setNetworkCountryIso("at");
		LoginV2Request request = WebserviceRequestFactory.createLoginV2Request(context, "a@example.org", "pw").createRequest();
		assertEquals("AT", request.getMe().getCountryCode());
		assertEquals("password", request.getGrantType());

		// With no phone radio, the country falls back to the default locale's, upper-cased in that
		// locale.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		request = WebserviceRequestFactory.createLoginV2Request(context, "a@example.org", "pw").createRequest();
		assertEquals(Locale.getDefault().getCountry().toUpperCase(Locale.getDefault()), request.getMe().getCountryCode());
	}

	/**
	 * Public, with a public handler, because EventManager finds the handler by its name.
	 */
	public static final class ChangeObserver {
		final List<Long> userIds = new ArrayList<Long>();

		public void onUserChanged(UserChangedEvent event) {
			userIds.add(event.getNewUserId());
		}
	}

	/**
	 * Records one reply and releases await; the callback writes the fields, and the test reads
	 * them only after await returns.
	 */
	static final class V2Listener extends LoginV2NetworkListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile LoginV2Response response;
		volatile boolean registered;
		volatile int titleResId;
		volatile int messageResId;
		volatile int resultCode;

		@Override
		public void onLoginSuccess(LoginV2Response loginV2Response, boolean registered) {
			this.response = loginV2Response;
			this.registered = registered;
			done.countDown();
		}

		@Override
		public void onLoginError(int titleResId, int messageResId, int resultCode, LoginV2Response loginV2Response) {
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			this.resultCode = resultCode;
			this.response = loginV2Response;
			done.countDown();
		}

		/**
		 * Fails the test when no reply came within 10 seconds.
		 */
		void await() throws InterruptedException {
			assertTrue("no login reply", done.await(10, TimeUnit.SECONDS));
		}
	}

	/**
	 * Releases await on either callback; an error is kept as its status and message, so await
	 * fails when one arrived.
	 */
	static final class Reply implements NetworkListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile String error;

		@Override
		public void onSuccess(int status, Object result) {
			done.countDown();
		}

		@Override
		public void onError(int status, Exception exception, String message) {
			error = status + ": " + message;
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
			assertNull(error);
		}
	}
}
