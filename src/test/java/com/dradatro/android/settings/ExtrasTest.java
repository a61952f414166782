/*
 * Robolectric tests of smaller app features against the local backend: the what's new pager, the
 * cross-promotion grid after two packages are installed, server notifications, and the DashClock
 * extension. Server notifications are fetched by a SessionSyncManager login and then shown by the
 * MessageWhiteBoard singleton. For DashClock, the extension service is bound through its AIDL
 * stub, and the Host class records what it publishes. Singletons are reset through reflection,
 * because their state carries over between tests.
 */
package com.dradatro.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import at.dradatro.server.comm.resources.data.notifications.Notification;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.MessageWhiteBoardActivity;
import com.dradatro.android.common.ui.activities.WhatsNewActivity;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.activities.CrossPromoActivity;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.widgets.PushUpDashClockExtension;
import com.dradatro.android.webservice.listener.NetworkListener;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** What's new, the cross-promotion of apps not installed, a white board message, the DashClock data. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

	/**
	 * Static so that both tests use the one backend started once for the class.
	 */
	private static LocalBackend backend;

	/**
	 * The user settings singleton is written directly, so the login uses the account this test
	 * registers.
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

	@Test
	public void whatsNewPagesAndCrossPromoOfAppsNotInstalled() {
		WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
		// Two pages are expected, and opening the screen stores versionCode 1 in the general
		// settings.
		assertEquals(2, ((ViewPager) whatsNew.findViewById(Ids.whatsNewPager)).getAdapter().getCount());
		assertTrue(Fixtures.shows(whatsNew.getWindow().getDecorView(), whatsNew.getString(R.string.whats_new_reminder_title)));
		assertEquals(1, PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.get().intValue());
		whatsNew.onBackPressed();
		assertTrue(whatsNew.isFinishing());

		// With these two packages installed, the grid is expected to hold six entries.
		install("com.dradatro.android.sixpack.lite");
		install("com.dradatro.android.roadbike.pro");
		CrossPromoActivity crossPromo = Robolectric.buildActivity(CrossPromoActivity.class).setup().get();
		GridView grid = (GridView) crossPromo.findViewById(Ids.crossPromoGrid);
		assertEquals(6, grid.getAdapter().getCount());
		// Only the position matters to the click: with no view and id 0, position 1 is expected to
		// open a link containing "mountainbike".
		grid.performItemClick(null, 1, 0);
		String link = shadowOf(crossPromo).getNextStartedActivity().getDataString();
		assertTrue(link, link.contains("mountainbike"));
	}

	@Test
	public void serverMessageShownAndDashClockData() throws Exception {
		Account account = backend.addUser("mia@example.org", "secret1");
		// The user's id, email and password match the account just registered, so the login below
		// succeeds.
		user.id.set((long) account.id);
		user.loginType.set(1);
		user.email.set("mia@example.org");
		user.password.set("secret1");
		MessageWhiteBoard board = MessageWhiteBoard.getInstance();
		((List<?>) ReflectionHelpers.getField(board, "messages")).clear();
		ReflectionHelpers.setField(board, "dialog", null);
		Notification news = new Notification();
		news.setNotificationType("text/plain");
		news.setNotificationTitle("New levels");
		news.setNotificationText("Three new levels wait for you.");
		backend.notifications.add(news);
		Notification page = new Notification();
		page.setNotificationType("text/html");
		page.setNotificationTitle("Tips");
		page.setNotificationUrl("http://{base_url}/tips");
		backend.notifications.add(page);
		// A one-element array lets the anonymous listener set a flag that the wait lambda can
		// read.
		boolean[] refreshed = new boolean[1];
		// Errors are ignored, so a failed login leaves the flag false and the wait is never
		// satisfied.
		new SessionSyncManager().login(RuntimeEnvironment.getApplication(), new NetworkListener() {
			@Override
			public void onSuccess(int status, Object result) {
				refreshed[0] = true;
			}

			@Override
			public void onError(int status, Exception exception, String message) {
			}
		});
		MainLooper.waitFor(() -> refreshed[0]);
		// Clearing the list after the login means later requests get no notifications again.
		backend.notifications.clear();

		// as the main screen does on resume: the text message as a dialog, then the page
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The text notification is shown first as a dialog, and ShadowDialog returns the most
		// recent one.
		board.showMessages(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Fixtures.shows(dialog.getWindow().getDecorView(), "Three new levels wait for you."));
		// The positive button moves on to the next message, the HTML page, which opens
		// MessageWhiteBoardActivity with the page address in its "url" extra.
		dialog.findViewById(Ids.dialogPositiveButton).performClick();
		Intent pageIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageWhiteBoardActivity.class.getName(), pageIntent.getComponent().getClassName());
		assertTrue(pageIntent.getStringExtra("url").endsWith("/tips"));
		assertFalse(board.hasMessages());

		// A fresh database is needed because the extension reads sessions from the store
		// singletons; the record of 30 is what the status shows.
		PushUpDatabaseHelper db = Fixtures.freshDatabase();
		Session2 session = new Session2();
		session.setType(WorkoutType.RECORD);
		session.setPushupsSum(50);
		session.setPushupsRecord(30);
		session.setStartTime(System.currentTimeMillis() - 360000);
		session.setEndTime(System.currentTimeMillis() - 60000);
		session.setUserId(user.id.get());
		db.addSession(session);
		PushUpDashClockExtension extension = Robolectric.buildService(PushUpDashClockExtension.class).create().get();
		// the test stands for the DashClock app, whose signature the extension would check
		ReflectionHelpers.setField(extension, "mIsWorldReadable", true);
		// The binder comes from onBind with the DashClock action, and the host must be initialized
		// before the update is requested.
		IExtension binder = IExtension.Stub.asInterface(extension.onBind(new Intent(DashClockExtension.ACTION_EXTENSION)));
		Host host = new Host();
		binder.onInitialize(host, false);
		binder.onUpdate(DashClockExtension.UPDATE_REASON_MANUAL);
		// publishUpdate sets data, so a non-null value means the extension has answered.
		MainLooper.waitFor(() -> host.data != null);
		assertTrue(host.updateWhenScreenOn);
		assertEquals("Record: 30\nPush-ups", host.data.status());
		assertTrue(host.data.expandedBody().startsWith("Next training: "));
		assertEquals(R.drawable.ic_me_pushup, host.data.icon());
		assertEquals(FitnessAppLoginActivity.class.getName(), host.data.clickIntent().getComponent().getClassName());
	}

	private static void install(String packageName) {
		// Only the package name is set, which is enough for the package manager to list it as
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** What the DashClock app is to the extension. */
	private static final class Host extends IExtensionHost.Stub {
		/**
		 * Volatile because the extension may publish from a thread other than the one the test
		 * waits on.
		 */
		volatile ExtensionData data;
		volatile boolean updateWhenScreenOn;

		@Override
		public void publishUpdate(ExtensionData data) {
			this.data = data;
		}

		@Override
		public void addWatchContentUris(String[] uris) {
		}

		@Override
		public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
			this.updateWhenScreenOn = updateWhenScreenOn;
		}

		@Override
		public void removeAllWatchContentUris() {
		}
	}
}
