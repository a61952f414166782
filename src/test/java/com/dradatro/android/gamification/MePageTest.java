package com.dradatro.android.gamification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.activities.BadgeActivity;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.view.StackedBadgeLayout;
import com.dradatro.android.pushup.fragments.BadgesFragment;
import com.dradatro.android.pushup.progf.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The me page of a logged-in user fetches the gamification state from the backend stand-in
 * and shows a record and a badge collection for each app of the family; a logged-out user gets
 * the login prompt, whose button asks the host for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

	private static LocalBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = GamificationTestSupport.startBackend();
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
	public void setUp() {
		GamificationTestSupport.freshStore();
	}

	@Test
	public void recordsAndBadgeCollectionsOfALoggedInUser() throws Exception {
		Account mia = backend.addUser("mia@example.org", "secret1");
		backend.addSession(mia, 1, System.currentTimeMillis() - 3600000, 30, 25);
		GamificationTestSupport.logIn(mia, "secret1");
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.firstName.set("Mia");
		user.lastName.set("Meyer");

		PageHost host = GamificationTestSupport.show(BadgesFragment.updateAvatar());
		ViewGroup records = (ViewGroup) host.findViewById(R.id.records_container);
		GamificationTestSupport.waitFor(() -> records.getChildCount() == 4);
		assertEquals("Mia Meyer", GamificationTestSupport.text(host.getWindow().getDecorView(), R.id.name));
		// this app first, with its best session; the family's other apps have none
		assertEquals("PUSH-UPS 30", GamificationTestSupport.texts(records.getChildAt(0)));
		assertEquals("SIT-UPS -", GamificationTestSupport.texts(records.getChildAt(1)));

		// per app an overview row, then its badge groups in rows of three
		ViewGroup badges = (ViewGroup) host.findViewById(R.id.badges_container);
		assertEquals(8, badges.getChildCount());
		assertEquals("1/7", GamificationTestSupport.text(badges.getChildAt(0), R.id.overview_progress_text));
		assertEquals(View.VISIBLE, badges.getChildAt(2).findViewById(R.id.overview_button).getVisibility());
		assertEquals("GET APP", GamificationTestSupport.text(badges.getChildAt(2), R.id.overview_button));
		ViewGroup groups = (ViewGroup) badges.getChildAt(1);
		StackedBadgeLayout best = (StackedBadgeLayout) groups.getChildAt(1);
		assertEquals("20 in one session 1/3", GamificationTestSupport.texts(best));

		// a badge group opens the award screen with its badges
		best.performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(BadgeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(BadgeGroup.BadgeGroupType.Stack, started.getSerializableExtra("groupType"));
		assertEquals(3, ((List<Badge>) started.getSerializableExtra("badgeList")).size());
	}

	@Test
	public void loginPromptWhenLoggedOut() {
		PageHost host = GamificationTestSupport.show(BadgesFragment.updateAvatar());
		View root = host.getWindow().getDecorView();
		assertEquals(host.getString(R.string.login_prompt), GamificationTestSupport.text(root, R.id.name));
		assertEquals(View.GONE, root.findViewById(R.id.content).getVisibility());
		root.findViewById(R.id.login_button).performClick();
		assertEquals(1, host.loginRequests);
	}
}
