/*
 * Clicks the settings entries one by one and checks what each one does. Most start another screen
 * or open a page, and the click helper hands back that intent. Login, plan reset, promo code and
 * exit act in place: they log out, reset after a confirm dialog, open the code dialog, and post an
 * exit event and finish. The second test logs a user in through the shared view model and moves
 * the training plan forward before building the screen, since the screen reads that state when it
 * is built.
 */
package com.dradatro.android.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.layout.PromoCodeDialog;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.activities.NotificationSettingsActivity;
import com.dradatro.android.pushup.activities.PartnerSettingsActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each settings entry acts: screens and pages it opens, and the state it changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/**
	 * Taken from the view-model singleton when the test instance is created; any screen built
	 * afterwards sees writes to it.
	 */
	private final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();

	/**
	 * Clicks the preference with this key and returns the next activity intent the shadow
	 * recorded, or null if the click started none. Reading the intent also removes it, so each
	 * call sees only its own click's intent.
	 */
	private static Intent click(SettingsActivity activity, String key) {
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void entriesOpenTheirScreensAndPages() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(NotificationSettingsActivity.class.getName(), click(activity, "Notification").getComponent().getClassName());
		assertEquals(PartnerSettingsActivity.class.getName(), click(activity, "partners").getComponent().getClassName());
		assertEquals(FacebookFriendsActivity.class.getName(), click(activity, "invite").getComponent().getClassName());
		// logged out, the login entry leads to the login screen
		assertEquals(FitnessAppLoginActivity.class.getName(), click(activity, "login").getComponent().getClassName());

		// The rating entry opens the store page for this app's own package and switches rating
		// prompts off in the general settings.
		assertEquals("market://details?id=" + activity.getPackageName(), click(activity, "rate_us").getDataString());
		assertFalse(PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appRatingEnabled.get());
		assertEquals(activity.getString(R.string.settings_facebook_page_url), click(activity, "like_button").getDataString());
		assertEquals("http://www.dradatro.example/shop", click(activity, "shop").getDataString());

		// Feedback goes through a chooser; the mail intent it wraps sits in EXTRA_INTENT and is
		// addressed to a single recipient.
		Intent chooser = click(activity, "feedback");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "feedback@dradatro.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void entriesLogOutResetThePlanOfferPromoCodesAndExit() {
		user.id.set(7L);
		user.loginType.set(1);
		user.email.set("ann@example.org");
		user.firstName.set("Ann");
		user.lastName.set("Lee");
		PushUpDatabaseHelper db = Fixtures.freshDatabase();
		// Moves the plan away from its start so that the reset below has something to undo.
		db.activateStageDay(1, 2, 3);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		Preference login = activity.findPreference("login");
		assertEquals(activity.getString(R.string.logout), login.getTitle());
		assertEquals("Ann Lee (ann@example.org)", login.getSummary().toString());
		// While a user is logged in, the entry starts no screen: it logs out and changes its title
		// to the login label.
		assertNull(click(activity, "login"));
		assertFalse(user.isUserLoggedIn());
		assertEquals(activity.getString(R.string.login), login.getTitle());

		// the plan starts again at its first day once confirmed
		click(activity, "resetTrainingPlan");
		ShadowDialog.getLatestDialog().findViewById(Ids.dialogPositiveButton).performClick();
		assertEquals(1, db.getActiveStageDay().getDayNr());
		assertEquals(1, db.getActiveStageId());

		click(activity, "promocode");
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof PromoCodeDialog && promo.isShowing());
		promo.dismiss();

		ExitObserver observer = new ExitObserver();
		// The bus calls the observer's method by the name "onExit", so renaming that method would
		// stop the observer being notified.
		EventManager.getInstance().registerObserver(observer, "onExit", ExitApplicationEvent.class);
		click(activity, "exit");
		// Unregistering before the assertions keeps the observer off the shared bus even if an
		// assertion fails.
		EventManager.getInstance().unregisterObserver(observer, ExitApplicationEvent.class);
		assertTrue(observer.exited);
		assertTrue(activity.isFinishing());
	}

	private static final class ExitObserver {
		boolean exited;

		void onExit(ExitApplicationEvent event) {
			exited = true;
		}
	}
}
