package com.dradatro.android.gamification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.gamification.activities.LeaderboardActivity;
import com.dradatro.android.pushup.fragments.ExerciseTitleProvider;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The leaderboard landing card shows the top three and the user's own row of the totals and
 * of the records from the backend stand-in, and opens the leaderboard screen for either; a failed
 * request shows the error text, and without a network the no-network view shows until a
 * connectivity change brings the card back.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardLandingTest {

	private static LocalBackend backend;
	private static Account me;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = GamificationTestSupport.startBackend();
		// totals 50, 40, 30, 20, 10; best sessions 10, 20, 30, 5, 6
		int[][] sets = {{10, 10, 10, 10, 10}, {20, 20}, {30}, {5, 5, 5, 5}, {4, 6}};
		String[] names = {"ann", "ben", "cid", "dan", "eve"};
		for (int i = 0; i < names.length; i++) {
			me = backend.addUser(names[i] + "@example.org", "secret1");
			backend.addSession(me, 1, System.currentTimeMillis() - 60000, sets[i]);
		}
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

	/** The rows of a list of the card (the message that stands in for them fails). */
	private static ViewGroup rows(PageHost host, int containerId) {
		View list = ((ViewGroup) host.findViewById(containerId)).getChildAt(0);
		return list instanceof ViewGroup ? (ViewGroup) list : null;
	}

	@Test
	public void totalsAndRecordsOpenTheLeaderboard() throws Exception {
		PageHost host = GamificationTestSupport.show(ExerciseTitleProvider.loadLandingStatistics());
		GamificationTestSupport.waitFor(() -> rows(host, R.id.leaderboard_landing_records) != null);
		assertEquals("Leaderboard: Push-ups", GamificationTestSupport.text(host.findViewById(android.R.id.content), R.id.leaderboard_landing_title));
		// the top three, then the user's own row; the unavailable hint stays last, hidden
		ViewGroup totals = rows(host, R.id.leaderboard_landing_totals);
		assertEquals("1 ann 50", GamificationTestSupport.texts(totals.getChildAt(0)));
		assertEquals("5 eve 10", GamificationTestSupport.texts(totals.getChildAt(3)));
		assertEquals(View.GONE, totals.getChildAt(4).getVisibility());
		ViewGroup records = rows(host, R.id.leaderboard_landing_records);
		assertEquals("1 cid 30", GamificationTestSupport.texts(records.getChildAt(0)));
		assertEquals("4 eve 6", GamificationTestSupport.texts(records.getChildAt(3)));

		host.findViewById(R.id.leaderboard_landing_records).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(LeaderboardActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("type", -1));
	}

	@Test
	public void errorAndNoNetwork() throws Exception {
		// the stored login no longer works: the request fails
		me.password = "changed";
		WebService.setAuthToken("expired");
		PageHost host = GamificationTestSupport.show(ExerciseTitleProvider.loadLandingStatistics());
		String error = host.getString(R.string.leaderboard_error);
		GamificationTestSupport.waitFor(() -> GamificationTestSupport.shows(host.findViewById(R.id.leaderboard_landing_totals), error)
				&& GamificationTestSupport.shows(host.findViewById(R.id.leaderboard_landing_records), error));

		me.password = "secret1";
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PageHost offline = GamificationTestSupport.show(ExerciseTitleProvider.loadLandingStatistics());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.leaderboard_landing_no_network).getVisibility());

		// back online: the connectivity change shows the card and loads it again
		shadowOf(connectivity).setActiveNetworkInfo(network);
		offline.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		GamificationTestSupport.waitFor(() -> rows(offline, R.id.leaderboard_landing_totals) != null);
		assertEquals(View.GONE, offline.findViewById(R.id.leaderboard_landing_no_network).getVisibility());
	}
}
