package com.dradatro.android.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import backend.Account;
import backend.LocalBackend;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.dradatro.android.gamification.activities.LeaderboardActivity;
import com.dradatro.android.pushup.progf.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The leaderboard screen on the sessions of 130 users in the backend stand-in: the month page
 * opens with the leader in the header and the ranks around the user, pages in more ranks near
 * either end of the list, shows the user's own row while it is off screen, and reloads for friends
 * only and for another period.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardScreenTest {

	private static LocalBackend backend;
	private static Account me;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = GamificationTestSupport.startBackend();
		long now = System.currentTimeMillis();
		// user n did n push-ups this month; the user with 60 ranks 71st
		Account[] users = new Account[131];
		for (int n = 1; n <= 130; n++) {
			users[n] = backend.addUser("user" + n + "@example.org", "secret1");
			users[n].userData.setFirstName("user" + n);
			backend.addSession(users[n], 1, now, n);
		}
		me = users[60];
		me.friends.add(users[100].id);
		me.friends.add(users[20].id);
		// two years ago, the best of all time
		Account old = backend.addUser("old@example.org", "secret1");
		old.userData.setFirstName("old");
		backend.addSession(old, 1, now - 2 * 366 * 86400000L, 1000);
	}

	@After
	public void tearDown() {
		GamificationTestSupport.closeAll();
	}

	@AfterClass
	public static void stopBackend() {
		GamificationTestSupport.stopBackend(backend);
	}

	@Before
	public void setUp() throws Exception {
		GamificationTestSupport.freshStore();
		GamificationTestSupport.logIn(me, "secret1");
	}

	private static LeaderboardActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("type", 0);
		return GamificationTestSupport.open(LeaderboardActivity.class, intent);
	}

	private static View page(LeaderboardActivity activity, int position) {
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leaderboard_pager + ":" + position);
		return page == null ? null : page.getView();
	}

	private static String header(View page) {
		return GamificationTestSupport.texts(page.findViewById(R.id.leaderboard_header_container));
	}

	/** Rests the list at a row, as a fling that stops there. */
	private static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		ShadowLooper.shadowMainLooper().idle();
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pagesNearTheEndsAndShowsTheOwnRow() throws Exception {
		LeaderboardActivity activity = open();
		GamificationTestSupport.waitFor(() -> page(activity, 1) != null && header(page(activity, 1)).length() > 0);
		View month = page(activity, 1);
		ListView list = (ListView) month.findViewById(R.id.leaderboard_list);
		assertEquals("1 user130 130", header(month));
		// ranks 21 to 120 around the own rank, with a padding row at either end
		assertEquals(102, list.getCount());
		assertEquals("21 user110 110", GamificationTestSupport.texts(list.getAdapter().getView(1, null, list)));

		scrollTo(list, list.getCount() - 1);
		GamificationTestSupport.waitFor(() -> list.getCount() == 111);
		assertEquals("130 user1 1", GamificationTestSupport.texts(list.getAdapter().getView(110, null, list)));

		// near the top: the ranks above come in, and the row looked at stays where it was
		scrollTo(list, 0);
		int top = list.getChildAt(1).getTop();
		GamificationTestSupport.waitFor(() -> list.getCount() == 129);
		assertEquals("2 user129 129", GamificationTestSupport.texts(list.getAdapter().getView(0, null, list)));
		ShadowLooper.shadowMainLooper().idle();
		View row = list.getChildAt(19 - list.getFirstVisiblePosition());
		assertEquals("21 user110 110", GamificationTestSupport.texts(row));
		assertEquals(top, row.getTop());

		// the own row is far below the top rows: the sticky row at the bottom shows it
		ShadowLooper.shadowMainLooper().idle();
		ViewGroup sticky = (ViewGroup) month.findViewById(R.id.leaderboard_sticky_container);
		View bottom = sticky.getChildAt(1);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals("71 user60 60", GamificationTestSupport.texts(bottom));
		bottom.performClick();
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
		assertTrue(list.getFirstVisiblePosition() > 40);
	}

	@Test
	public void friendsAndPeriods() throws Exception {
		LeaderboardActivity activity = open();
		GamificationTestSupport.waitFor(() -> page(activity, 1) != null && header(page(activity, 1)).length() > 0);
		View month = page(activity, 1);
		assertEquals("Distance - All", GamificationTestSupport.text(month, R.id.leaderboard_title));

		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_friends)));
		GamificationTestSupport.waitFor(() -> header(month).equals("1 user100 100"));
		assertEquals("Distance - Friends", GamificationTestSupport.text(month, R.id.leaderboard_title));
		ListView list = (ListView) month.findViewById(R.id.leaderboard_list);
		assertEquals(2, list.getCount());
		assertEquals("3 user20 20", GamificationTestSupport.texts(list.getAdapter().getView(1, null, list)));

		// all time: the tab strip switches the page, which loads its own period
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_all)));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.leaderboard_tabs)).getChildAt(0);
		tabs.getChildAt(3).performClick();
		GamificationTestSupport.waitFor(() -> page(activity, 3) != null && header(page(activity, 3)).equals("1 old 1000"));
		assertTrue(tabs.getChildAt(3).isSelected());
	}
}
