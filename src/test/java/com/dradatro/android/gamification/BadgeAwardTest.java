/*
 * Opens BadgeActivity on three badges of a stack group: two fulfilled a day apart and one
 * unfulfilled. The gallery must select the later fulfilled badge and show its title, fulfilled
 * description and short award date. A user is logged in against the local backend, and a Facebook
 * account is added to AccountManager before the share menu item is triggered. waitFor then runs
 * the main looper until the notice appears and the backend has recorded the post. Support helpers
 * reset the data store and singletons before each test and close the opened activities afterwards.
 */
package com.dradatro.android.gamification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

import backend.Account;
import backend.LocalBackend;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.dradatro.android.gamification.activities.BadgeActivity;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.view.GalleryFlow;
import com.dradatro.android.pushup.progf.R;
import com.facebook.Session;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The award screen opens on the last fulfilled badge of the group with its description and
 * award date, and a fulfilled badge shared to Facebook reaches the backend stand-in and ends in the
 * success notice naming the network.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeAwardTest {

	/**
	 * Started once for the class; tests add their own users to it.
	 */
	private static LocalBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = GamificationTestSupport.startBackend();
	}

	@After
	public void tearDown() {
		// Destroys the opened activities first so they unregister from process singletons before
		// the session is cleared.
		GamificationTestSupport.closeAll();
		Session.setActiveSession(null);
	}

	@AfterClass
	public static void stopBackend() {
		GamificationTestSupport.stopBackend(backend);
	}

	@Before
	public void setUp() throws Exception {
		// Clears the data store and auth token and sets the user id to -1, so no login carries
		// over from an earlier test.
		GamificationTestSupport.freshStore();
		// the notices' queue and the Facebook session are process singletons
		ReflectionHelpers.setStaticField(Class.forName("com.dradatro.android.common.ui.notice.NoticeQueue"), "instance", null);
		Session.setActiveSession(null);
	}

	/**
	 * A badge counts as fulfilled only when awarded is greater than 0, so 0 gives an unfulfilled
	 * badge. The image URL points at the local backend's /badges path.
	 */
	private static Badge badge(String title, long awarded) {
		Badge badge = new Badge();
		badge.setTitle(title);
		badge.setFulfilled(awarded > 0);
		badge.setFulfilledTimestamp(awarded);
		badge.setFulfilledDescription("You did " + title + ".");
		badge.setNonFulfilledDescription("Do " + title + ".");
		badge.setAwardedBadgeUrl(backend.baseUrl() + "/badges/" + title);
		return badge;
	}

	@Test
	public void opensOnTheLastFulfilledBadgeAndSharesIt() throws Exception {
		Account ole = backend.addUser("ole@example.org", "secret1");
		GamificationTestSupport.logIn(ole, "secret1");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new android.accounts.Account("ole", "com.facebook.auth.login"));
		// The award time is in milliseconds. The first badge is 86400000 ms, one day, earlier, so
		// the second badge is the latest fulfilled one.
		long awarded = 1400000000000L;
		ArrayList<Badge> badges = new ArrayList<Badge>();
		badges.add(badge("20 in one session", awarded - 86400000L));
		badges.add(badge("50 in one session", awarded));
		badges.add(badge("100 in one session", 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class)
				.putExtra("badgeList", badges).putExtra("groupType", BadgeGroup.BadgeGroupType.Stack);

		BadgeActivity activity = GamificationTestSupport.open(BadgeActivity.class, intent);
		// The title becomes visible only after the screen has loaded. waitFor polls up to 200
		// times, idling the main looper 100 ms each round.
		GamificationTestSupport.waitFor(() -> activity.findViewById(R.id.badge_title).getVisibility() == View.VISIBLE);
		View root = activity.getWindow().getDecorView();
		// Position 1 is "50 in one session". Position 2 is unfulfilled, so it is passed over even
		// though it comes last.
		assertEquals(1, ((GalleryFlow) activity.findViewById(R.id.badge_gallery)).getSelectedItemPosition());
		assertEquals("50 in one session", GamificationTestSupport.text(root, R.id.badge_title));
		assertEquals("You did 50 in one session.", GamificationTestSupport.text(root, R.id.badge_description));
		// The expected date uses the same default-locale short format and timestamp, so the check
		// holds under any locale.
		assertEquals("Awarded on " + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(awarded)), GamificationTestSupport.text(root, R.id.badge_date));

		// MenuItemWrapper adapts Robolectric's menu item to the ActionBarSherlock MenuItem that
		// the activity's handler takes.
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_share_facebook)));
		// The notice is added inside the activity's content, so shows searches the whole view tree
		// below the decor view.
		GamificationTestSupport.waitFor(() -> GamificationTestSupport.shows(root, "Shared on Facebook."));
		// The backend records each Facebook post; the first one must carry the badge's title in
		// its message.
		assertEquals("I earned the badge \"50 in one session\".", backend.facebookPosts.get(0).get("message"));
	}
}
