/*
 * Runs WebService's static calls against a LocalBackend on loopback. pointAppAtBackend picks a
 * free port and writes the base URL before the app exists. The backend starts on that port in the
 * first @Before and is reused, while the static auth token is cleared before each test. Each call
 * gets a fresh Reply, whose latch lets the test thread block for the single callback. success()
 * and error() wait up to 10 s and assert which kind came. Several tests also read the backend's
 * records (accounts, app events, tokens, Facebook posts) to check what reached the server.
 */
package com.dradatro.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.webservice.SessionUploadFactory;
import com.dradatro.android.webservice.endpoint.ApiEndpoints;
import com.dradatro.android.webservice.listener.NetworkListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * WebService calls as the app makes them (the app's start runs WebService.init, the request
 * factory builds the marshallers) against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	/**
	 * The port the OS reported free; the backend binds it later, matching the URL already set.
	 */
	private static int port;
	private static LocalBackend backend;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/** The app's start reads the base URL setting, so it is set before the app is created. */
	@BeforeClass
	public static void pointAppAtBackend() throws IOException {
		// Binding port 0 lets the OS choose a port; the socket closes at once so the backend can
		// take it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("webservice.baseUrl", "http://127.0.0.1:" + port + "/services");
	}

	@AfterClass
	public static void stopBackend() {
		System.clearProperty("webservice.baseUrl");
		// Null when no test ran, since the backend is only started in @Before.
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}

	@Before
	public void startBackend() throws IOException {
		if (backend == null) {
			// Started here rather than in @BeforeClass because its secret comes from AppState,
			// read while a test's application exists. Later tests reuse it.
			backend = LocalBackend.start(port, AppState.getInstance().getAppSecret());
		}
		// Keeps one test's login token from serving the next test's calls.
		WebService.setAuthToken(null);
	}

	@Test
	public void accountCalls() throws Exception {
		RegisterUserRequest registration = new RegisterUserRequest();
		registration.setEmail("ann@example.org");
		registration.setPassword("secret1");
		Reply reply = new Reply();
		WebService.registerUser(WebserviceRequestFactory.createRegisterUserRequest(registration), reply);
		// The id the backend assigned, compared with the login below.
		long userId = ((RegisterUserResponse) reply.success()).getUserId();

		// loginUser takes an email login first and a Facebook login second; the unused one is
		// null.
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("ann@example.org", "secret1"), null, reply = new Reply());
		assertEquals(userId, ((LoginUserResponse) reply.success()).getUserId().longValue());
		// A successful login leaves its token in WebService.
		assertNotNull(WebService.getAuthToken());

		WebService.loginV2(LoginProvider.Dradatro, WebserviceRequestFactory.createLoginV2Request(context, "ann@example.org", "secret1"), reply = new Reply());
		assertNotNull(((LoginV2Response) reply.success()).getAccessToken());

		WebService.loginUser(null, WebserviceRequestFactory.createLoginFacebookUserRequest("fb-token-of-bob"), reply = new Reply());
		// The Facebook token logs in an account other than the registered one.
		assertTrue(((LoginUserResponse) reply.success()).getUserId() != userId);

		WebService.resetPassword(WebserviceRequestFactory.createResetPasswordRequest("ann@example.org"), reply = new Reply());
		// A successful reset carries no result.
		assertNull(reply.success());
		WebService.checkUserExists(WebserviceRequestFactory.createCheckUserExistRequest(4711L), reply = new Reply());
		assertNotNull(reply.success());

		// logout forgets token and credentials: the next call is refused and no login follows
		WebService.logout();
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), reply = new Reply());
		// The refusal comes through onError with status 401, and no token is left afterwards.
		assertEquals(401, reply.error());
		assertNull(WebService.getAuthToken());
	}

	@Test
	public void userCalls() throws Exception {
		// The returned Account is the backend's own record, read below to see what reached the
		// server.
		Account ann = backend.addUser("carla@example.org", "secret2");
		Reply reply = new Reply();
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("carla@example.org", "secret2"), null, reply);
		reply.success();
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Set to the backend's id so the update names that account.
		user.id.set((long) ann.id);
		user.firstName.set("Carla");

		WebService.updateUser(WebserviceRequestFactory.createUpdateUserDataRequest(user), reply = new Reply());
		assertNull(reply.success());
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), reply = new Reply());
		assertEquals("Carla", ((MeResponse) reply.success()).getUserInfo().getUserData().getFirstName());

		// without a token the stored credentials log in first
		WebService.setAuthToken(null);
		user.firstName.set("Carla Maria");
		WebService.updateUser(WebserviceRequestFactory.createUpdateUserDataRequest(user), reply = new Reply());
		assertNull(reply.success());
		// Read from the backend's record, which shows the second update arrived after the login
		// from the stored credentials.
		assertEquals("Carla Maria", ann.userData.getFirstName());

		File avatar = folder.newFile("avatar.jpg");
		// A small file starting with the JPEG start-of-image marker.
		Files.write(avatar.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		WebService.uploadAvatar(ann.id, WebserviceRequestFactory.createUploadAvatarRequest(avatar), reply = new Reply());
		// The expected URL is built from the account id, e.g. one ending "/avatars/7.jpg" for id
		// 7.
		assertTrue(((UploadAvatarResponse) reply.success()).getAvatarUrl().endsWith("/avatars/" + ann.id + ".jpg"));
	}

	@Test
	public void appCalls() throws Exception {
		Reply reply = new Reply();
		// No login comes before these calls; the token was cleared in @Before.
		WebService.getAppSettings(WebserviceRequestFactory.createAppSettingsRequest(), reply);
		assertTrue(reply.success() instanceof AppSettings);
		WebService.getAppsMe(WebserviceRequestFactory.createMeRequest(), reply = new Reply());
		assertNotNull(reply.success());
		WebService.fetchDefault(reply = new Reply());
		assertTrue(reply.success() instanceof String);

		// The device token set here is expected back as the recorded event's udid.
		WebService.setDeviceToken("device-1");
		WebService.reportAppEvent(WebserviceRequestFactory.createReportAppEventRequest("app_install", 1000L), reply = new Reply());
		reply.success();
		// Takes the last recorded event, because the backend keeps events across tests.
		assertEquals("app_install", backend.appEvents.get(backend.appEvents.size() - 1).getAction());
		assertEquals("device-1", backend.appEvents.get(backend.appEvents.size() - 1).getUdid());

		backend.addPromoCode("WELCOME", new RedeemPromoCodeResponse());
		// The backend holds an empty response for this code, yet the client's success must carry a
		// customization token.
		WebService.redeemPromoCode(WebserviceRequestFactory.createRedeemPromoCodeRequest("WELCOME", context), reply = new Reply());
		assertNotNull(((RedeemPromoCodeResponse) reply.success()).getCustomizationToken());
		// an unknown code answers status 3, which the client reports as error 3
		WebService.redeemPromoCode(WebserviceRequestFactory.createRedeemPromoCodeRequest("NOPE", context), reply = new Reply());
		assertEquals(3, reply.error());

		backend.addUser("dan@example.org", "secret3");
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("dan@example.org", "secret3"), null, reply = new Reply());
		reply.success();
		WebService.connectMfp(WebserviceRequestFactory.createConnectMfpRequest("partner-token"), reply = new Reply());
		assertNotNull(reply.success());
	}

	@Test
	public void sessionCalls() throws Exception {
		Account eve = backend.addUser("eve@example.org", "secret4");
		// The backend already holds one session for eve, so the sync below expects two once the
		// upload lands.
		backend.addSession(eve, 1, 1000L, 10, 12, 8);
		Reply reply = new Reply();
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("eve@example.org", "secret4"), null, reply);
		reply.success();

		// a session recorded on the device: the upload logs in with the stored credentials first
		PushUpDatabaseHelper database = PushUpDatabaseHelper.getInstance(context);
		// A RECORD session with one set and its results goes into the device database, where
		// SessionUploadFactory reads it to build the upload.
		Session2 session = new Session2();
		session.setType(WorkoutType.RECORD);
		session.setStartTime(5000000L);
		session.setEndTime(5060000L);
		long sessionId = database.addSession(session);
		database.addSessionSet(sessionId, 1, ExerciseMode.SET, 15, 5000000L, 5030000L);
		database.updateSessionResults(sessionId, 15, 15, 0, 5060000L, false);
		// an expired token: the upload goes with the token of its own login, which is the only one
		WebService.setAuthToken("expired");
		// The backend's private token map, read by reflection; its size is taken before the
		// upload.
		Map<?, ?> tokens = ReflectionHelpers.getField(backend, "tokens");
		int issued = tokens.size();
		WebService.uploadRunSession(SessionUploadFactory.create(context, sessionId), reply = new Reply());
		assertTrue(reply.success() instanceof RunSessionUploadResponse);
		// Exactly one more token means the upload made one login of its own.
		assertEquals(issued + 1, tokens.size());

		// Syncing from 0 returns eve's sessions: the seeded one and the upload.
		WebService.syncSession(WebserviceRequestFactory.createSyncSessionRequest(0L), reply = new Reply());
		assertEquals(2, ((SyncSessionResponse) reply.success()).getSessions().size());
		WebService.getGamification(WebserviceRequestFactory.createGamificationRequest(eve.id), reply = new Reply());
		assertTrue(reply.success() instanceof GamificationResponse);
		WebService.getLeaderboardLanding(WebserviceRequestFactory.createLeaderboardLandingPageStatisticsRequest(eve.id), "pushups", reply = new Reply());
		assertTrue(reply.success() instanceof LeaderboardLandingPageStatisticsResponse);
		WebService.getLeaderboard(WebserviceRequestFactory.createLeaderboardStatisticsRequest(eve.id, 0, 10, 2, false, false, 0, 0, 0),
				context.getPackageName(), "repetitions", reply = new Reply());
		assertTrue(reply.success() instanceof LeaderboardStatisticsResponse);
	}

	@Test
	public void socialCalls() throws Exception {
		backend.addUser("finn@example.org", "secret5");
		Reply reply = new Reply();
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("finn@example.org", "secret5"), null, reply);
		reply.success();

		WebService.postSocialActivity(WebserviceRequestFactory.createSocialMediaSessionCompletedRequest(1, 20, 60), reply = new Reply());
		assertTrue(reply.success() instanceof SocialMediaPostResponse);

		// the reply names the Facebook post, which the client then posts to the URL it gives
		int posts = backend.facebookPosts.size();
		WebService.postSocialMedia("fb-token", WebserviceRequestFactory.createSocialMediaRecordSetRequest(1, 30, 90), reply = new Reply());
		assertTrue(reply.success() instanceof String);
		assertEquals(posts + 1, backend.facebookPosts.size());

		// A sharing record with one value, repetitions 20, from which the combined request is
		// built.
		SharingInfo info = new SharingInfo(1, "session_completed", Collections.singletonMap("repetitions", 20), "session", true, true);
		WebService.postCombinedSocialMedia(ApiEndpoints.SHARE_SESSION, WebserviceRequestFactory.createCombinedSocialMediaPostRequest(info), reply = new Reply());
		CombinedSocialMediaPostResponse combined = (CombinedSocialMediaPostResponse) reply.success();
		// The raw text of the combined reply goes to loginWithFacebook, which makes the second
		// post.
		WebService.loginWithFacebook(combined.getRawResponse(), "fb-token", reply = new Reply());
		assertTrue(reply.success() instanceof String);
		assertEquals(posts + 2, backend.facebookPosts.size());
	}

	@Test
	public void offlineCallFailsAtOnce() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Reply reply = new Reply();
		WebService.getAppSettings(WebserviceRequestFactory.createAppSettingsRequest(), reply);
		// The latch is already down when the call returns, so the error was reported on the
		// calling thread, with status -500 and ok left false.
		assertEquals(0, reply.done.getCount());
		assertEquals(-500, reply.status);
		assertFalse(reply.ok);
	}

	@Test
	public void refusedTokenLogsInOnceThenRetries() throws Exception {
		backend.addUser("gil@example.org", "secret6");
		// The credentials WebService keeps for logging in again when a token is refused.
		WebService.setRtLoginRequest(WebserviceRequestFactory.createLoginUserRequest("gil@example.org", "secret6"));
		WebService.setAuthToken("expired");
		Reply reply = new Reply();
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), reply);
		// The refused "expired" token led to a login with those credentials and a repeat of the
		// call, which then succeeded under a new token.
		assertNotNull(((MeResponse) reply.success()).getUserInfo());
		assertFalse("expired".equals(WebService.getAuthToken()));

		// a login that is refused too ends the call with its 401 instead of logging in again
		WebService.setRtLoginRequest(WebserviceRequestFactory.createLoginUserRequest("gil@example.org", "wrong"));
		WebService.setAuthToken("expired");
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), reply = new Reply());
		assertEquals(401, reply.error());
	}

	@Test
	public void unparseableReplyGivesMinus9() throws Exception {
		// a server answering HTML instead of JSON
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", exchange -> {
			byte[] body = "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8);
			// Status 200, so only the body, HTML rather than JSON, can make the call fail.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		html.start();
		try {
			// Points WebService at the HTML server instead of the backend.
			WebService.setBaseUrl("http://127.0.0.1:" + html.getAddress().getPort());
			Reply reply = new Reply();
			WebService.getAppSettings(WebserviceRequestFactory.createAppSettingsRequest(), reply);
			assertEquals(-9, reply.error());
			// getMe with no token fails with -9 as well.
			WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), reply = new Reply());
			assertEquals(-9, reply.error());
		} finally {
			html.stop(0);
		}
	}

	/** Records the one answer a call gets. */
	static final class Reply implements NetworkListener {
		/**
		 * Released by the first callback; success() and error() wait on it.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * The callback writes these fields and the test thread reads them.
		 */
		volatile boolean ok;
		volatile int status;
		volatile Object result;

		@Override
		public void onSuccess(int status, Object result) {
			this.ok = true;
			this.status = status;
			this.result = result;
			done.countDown();
		}

		@Override
		public void onError(int status, Exception exception, String message) {
			this.status = status;
			this.result = message;
			done.countDown();
		}

		Object success() throws InterruptedException {
			// Waits up to 10 s for an answer, then asserts it was a success; on an error the
			// failure text carries its status and message.
			assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
			assertTrue("error " + status + ": " + result, ok);
			return result;
		}

		int error() throws InterruptedException {
			// Waits the same way, asserts an error and returns its status, e.g. 401 or -9.
			assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
			assertFalse("unexpected success", ok);
			return status;
		}
	}
}
