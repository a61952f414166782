/*
 * Drives the sign-up activities under Robolectric against a local backend started fresh for each
 * test. It then checks the shared user settings and the account the backend holds. Activities
 * started for a result are only recorded, so open builds the started activity from the host's
 * pending intent and returnResult feeds its result back; for each start, open comes before
 * returnResult. Dialog pickers are reached by their fragment tags and driven with setPicker and
 * pickerButton. startedByLauncher builds a fresh launcher to read which screens it opens for the
 * stored user, and await polls the main looper for asynchronous replies.
 */
package com.dradatro.android.common.ui.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;
import backend.LocalBackend;

import com.facebook.Session;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.RegistrationAdditionsActivity;
import com.dradatro.android.common.ui.activities.RegistrationBenefitsActivity;
import com.dradatro.android.common.util.requests.LoginNetworkListener;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Registration against the backend stand-in: the benefits tour, signing up with a photo, the user details
 * after it, and the Facebook friends screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * New for every test, so nothing added to one backend reaches another test.
	 */
	private LocalBackend backend;
	/**
	 * Taken from the ViewModel singleton when the test instance is built; the tests write and read
	 * the same settings object the app uses.
	 */
	private final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	@Before
	public void startBackend() throws Exception {
		// the Facebook session is process-wide: no test's session reaches the next
		Session.setActiveSession(null);
		// Started without a fixed port, so its URL is read back from baseUrl.
		backend = LocalBackend.start(AppState.getInstance().getAppSecret());
		System.setProperty("webservice.baseUrl", backend.baseUrl());
		// Besides the property, WebService gets the URL directly. Each test's backend has its own
		// URL, and the app is already created when @Before runs.
		WebService.setBaseUrl(backend.baseUrl());
	}

	@After
	public void stopBackend() {
		System.clearProperty("webservice.baseUrl");
		// Stopped after each test, matching the per-test start.
		backend.stop();
	}

	/**
	 * Up to 500 rounds of idling the main looper, checking the condition and sleeping 20 ms; it
	 * returns false on timeout, about 10 seconds of sleep.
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

	/** Runs the activity the host started for a result and hands its result back. */
	private static <T extends Activity> T open(Activity host, Class<T> type) {
		// peek leaves the intent queued so returnResult can consume it later; the assertion fails
		// the test when the host started another activity.
		Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The built activity receives the host's own intent, so its extras are the ones the host
		// sent.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static void returnResult(Activity from, Activity host) {
		// Consumes the host's next started-for-result intent, which must be the one open peeked
		// at. It then hands from's result code and intent to the host's onActivityResult.
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper after the click, so work the click posts runs before the next
	 * assertion.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** The benefits tour (next, next, accept), then the form with a picked photo, then done. */
	@Test
	public void signUpWithPhotoLogsInAndUploadsThePhoto() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		RegistrationBenefitsActivity benefits = open(registration, RegistrationBenefitsActivity.class);
		TextView button = (TextView) benefits.findViewById(R.id.benefits_accept_button);
		// The button reads NEXT on the earlier pages and ACCEPT on the last: two clicks step
		// through the tour, and the third accepts.
		assertEquals("NEXT", button.getText().toString());
		click(benefits, R.id.benefits_accept_button);
		click(benefits, R.id.benefits_accept_button);
		assertEquals("ACCEPT", button.getText().toString());
		click(benefits, R.id.benefits_accept_button);
		// Accepting finishes the tour with RESULT_OK and sets agbAccepted on the shared user.
		assertEquals(Activity.RESULT_OK, shadowOf(benefits).getResultCode());
		assertTrue(user.agbAccepted.get());
		returnResult(benefits, registration);

		// The avatar click starts ChangeAvatarActivity for a result, and that activity in turn
		// starts a GET_CONTENT pick.
		click(registration, R.id.profile_edit_avatar);
		ChangeAvatarActivity picker = open(registration, ChangeAvatarActivity.class);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 1200×900 PNG is registered as the content behind the photo URI, so the picker
		// can read it once it gets the pick result.
		ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		// Handing the URI to the picker makes it write a file and finish with that file's path in
		// the photoPath extra.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		File photoFile = new File(shadowOf(picker).getResultIntent().getStringExtra("photoPath"));
		assertTrue(photoFile.exists());
		returnResult(picker, registration);
		// After the result comes back, the avatar view must show a bitmap.
		assertTrue(((ImageView) registration.findViewById(R.id.profile_edit_avatar)).getDrawable() instanceof BitmapDrawable);

		((TextView) registration.findViewById(R.id.profile_edit_first_field)).setText("dora@example.org");
		((TextView) registration.findViewById(R.id.profile_edit_second_field)).setText("secret1");
		// With the e-mail in the first field and the password in the second, done signs up and
		// logs in; the shared user then holds both.
		click(registration, R.id.done_button);

		assertTrue("sign-up not finished", await(registration::isFinishing));
		assertTrue(user.isDradatroLogin());
		assertEquals("dora@example.org", user.email.get());
		assertEquals("secret1", user.password.get());
		// Waits for the uploaded avatar URL, which must share the first 16 characters of the
		// backend's base URL.
		assertTrue(await(() -> user.avatarUrl.get() != null && user.avatarUrl.get().startsWith(backend.baseUrl().substring(0, 16))));
		try (InputStream served = new URL(user.avatarUrl.get()).openStream()) {
			// The served bytes are compared with the file the picker wrote, not with the generated
			// PNG.
			assertArrayEquals(Files.readAllBytes(photoFile.toPath()), readAll(served));
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1 at the end; the caller closes
	 * the stream.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A bad address is marked on the form; a taken one gets the rejection dialog. */
	@Test
	public void signUpErrorsKeepTheFormOpen() throws Exception {
		backend.addUser("erik@example.org", "secret1");
		// With the terms accepted beforehand, the registration doesn't start the benefits tour,
		// which assertNull checks.
		user.agbAccepted.set(true);
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		assertNull(shadowOf(registration).peekNextStartedActivityForResult());

		TextView email = (TextView) registration.findViewById(R.id.profile_edit_first_field);
		email.setText("erik@");
		((TextView) registration.findViewById(R.id.profile_edit_second_field)).setText("secret1");
		// An address without a domain is caught on the form itself: the e-mail field gets an error
		// and no request is awaited.
		click(registration, R.id.done_button);
		assertNotNull(email.getError());

		email.setText("erik@example.org");
		// A well-formed address the backend already holds gets the rejection dialog; the form
		// stays open and nobody is logged in.
		click(registration, R.id.done_button);
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(registration.getString(R.string.registration_rejected_message),
				((TextView) dialog.findViewById(R.id.dialog_body)).getText().toString());
		assertFalse(registration.isFinishing());
		assertFalse(user.isUserLoggedIn());
	}

	/** Closing the tour closes the sign-up and names the page it was closed on. */
	@Test
	public void closingTheBenefitsTourCancelsTheSignUp() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		RegistrationBenefitsActivity benefits = open(registration, RegistrationBenefitsActivity.class);
		// One NEXT click moves the tour to its second page before close.
		click(benefits, R.id.benefits_accept_button);
		click(benefits, R.id.benefits_close_button);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(benefits).getResultCode());
		// The cancel result names that second page in last_shown_screen, and agbAccepted stays
		// false.
		assertEquals("2.analyze_your_progress", shadowOf(benefits).getResultIntent().getStringExtra("last_shown_screen"));
		assertFalse(user.agbAccepted.get());
		returnResult(benefits, registration);
		// A cancelled tour makes the registration finish as well.
		assertTrue(registration.isFinishing());
	}

	/**
	 * The additions page after a login, until its details are done: a birthday less than 13 years
	 * ago keeps the page open; height and weight switch units in their pickers; done uploads the
	 * details.
	 */
	@Test
	public void userDetailsCheckTheBirthdayAndSwitchUnits() throws Exception {
		Account account = backend.addUser("finn@example.org", "secret1");
		// Logs in straight through WebService, so the test starts logged in without going through
		// the login screen.
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest("finn@example.org", "secret1"), null, new LoginNetworkListener());
		assertTrue(await(user::isUserLoggedIn));
		// the logged-in user's start opens main with the details page on top
		assertEquals(Arrays.asList(MainActivity.class.getName(), RegistrationAdditionsActivity.class.getName()), startedByLauncher());
		// Built directly, because startedByLauncher only records intents and starts nothing.
		RegistrationAdditionsActivity additions = Robolectric.buildActivity(RegistrationAdditionsActivity.class).setup().get();

		TextView height = (TextView) additions.findViewById(R.id.user_details_height);
		TextView weight = (TextView) additions.findViewById(R.id.user_details_weight);
		// a first start in the USA chose feet and inches
		assertEquals("5' 10''", height.getText().toString());
		// Weight starts in kilograms while height starts in feet and inches; each picker's neutral
		// button switches its unit.
		assertEquals("75.0 kg", weight.getText().toString());
		click(additions, R.id.user_details_height);
		pickerButton(additions, "fragment_height", AlertDialog.BUTTON_NEUTRAL);
		// After the switch the height shows in centimetres; 185 is then set and confirmed, and the
		// user stores it as 1.85 in metres.
		assertEquals("180 cm", height.getText().toString());
		setPicker(additions, "fragment_height", R.id.height_picker_centimeters, 185);
		pickerButton(additions, "fragment_height", AlertDialog.BUTTON_POSITIVE);
		assertEquals("185 cm", height.getText().toString());
		assertEquals(1.85f, user.height.get(), 0.0001f);
		click(additions, R.id.user_details_weight);
		pickerButton(additions, "fragment_weight", AlertDialog.BUTTON_NEUTRAL);
		// 75.0 kg shows as 165.3 lb after the switch: 75 × 2.20462 = 165.3465, shown with one
		// decimal.
		assertEquals("165.3 lb", weight.getText().toString());
		// The integer and decimal pickers together give 176.4 lb.
		setPicker(additions, "fragment_weight", R.id.weight_picker_integer, 176);
		setPicker(additions, "fragment_weight", R.id.weight_picker_decimal, 4);
		pickerButton(additions, "fragment_weight", AlertDialog.BUTTON_POSITIVE);
		assertEquals("176.4 lb", weight.getText().toString());
		// The stored weight stays in kilograms: 176.4 / 2.20462 ≈ 80.01.
		assertEquals(80.01f, user.weight.get(), 0.01f);

		Calendar twelveYearsAgo = Calendar.getInstance();
		twelveYearsAgo.add(Calendar.YEAR, -12);
		// A birthday 12 years back is refused with a toast, and the page stays open.
		pickBirthday(additions, twelveYearsAgo);
		click(additions, R.id.done_button);
		assertEquals(additions.getString(R.string.birthday_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(additions.isFinishing());

		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -20);
		pickBirthday(additions, birthday);
		// Twenty years back passes: done finishes the page and uploads the details, and the
		// backend account then holds them.
		click(additions, R.id.done_button);
		assertTrue(additions.isFinishing());
		assertTrue(await(() -> account.userData.getBirthday() != null));
		assertEquals(birthday.get(Calendar.YEAR), user.birthday.get().get(Calendar.YEAR));
		// The weight held locally must be the one the backend received.
		assertEquals(user.weight.get(), account.userData.getWeight());
		// with the details done, a start opens main alone
		assertEquals(Arrays.asList(MainActivity.class.getName()), startedByLauncher());
	}

	/** The screens the launcher opens for the stored user, in the order it starts them. */
	private static List<String> startedByLauncher() {
		// Builds a new launcher, which starts its screens from the stored user during setup.
		Activity launcher = Robolectric.buildActivity(FitnessAppLoginActivity.class).setup().get();
		List<String> started = new ArrayList<String>();
		// getNextStartedActivity removes and returns the most recently started intent, so
		// inserting each one at the front restores start order; null ends the loop.
		for (Intent next = shadowOf(launcher).getNextStartedActivity(); next != null; next = shadowOf(launcher).getNextStartedActivity()) {
			started.add(0, next.getComponent().getClassName());
		}
		return started;
	}

	private static DialogFragment picker(FragmentActivity activity, String tag) {
		// Finds the dialog fragment by the tag it was shown with; the cast fails if the tag names
		// another fragment type.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Sets the value on the number picker inside the fragment's dialog, which must be showing.
	 */
	private static void setPicker(FragmentActivity activity, String tag, int id, int value) {
		((NumberPicker) picker(activity, tag).getDialog().findViewById(id)).setValue(value);
	}

	/**
	 * Clicks a button of the picker's AlertDialog and idles, so the choice reaches the page before
	 * the next assertion.
	 */
	private static void pickerButton(FragmentActivity activity, String tag, int which) {
		((AlertDialog) picker(activity, tag).getDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the birthday dialog, takes the latest dialog as the date picker, sets the date and
	 * confirms; months are zero-based in both Calendar and DatePickerDialog, so they pass through
	 * unchanged.
	 */
	private static void pickBirthday(Activity activity, Calendar date) {
		click(activity, R.id.user_details_birthday);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Without Facebook the friends screen says so and closes; with it the list shows the friends
	 * the Facebook stand-in knows (the device's other Facebook accounts), by name, and an invite is sent.
	 */
	@Test
	public void facebookFriendsLoadAndInvite() throws Exception {
		// No Facebook session is active, since startBackend clears it, so the friends screen shows
		// its message dialog.
		FacebookFriendsActivity closed = Robolectric.buildActivity(FacebookFriendsActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(closed.getString(R.string.friends_dialog_message), ((TextView) dialog.findViewById(R.id.dialog_body)).getText().toString());
		// The dialog's positive button closes the screen.
		dialog.findViewById(R.id.dialog_positive_button).performClick();
		assertTrue(closed.isFinishing());

		for (String name : new String[] { "gina@example.org", "ivo.lind@example.org", "hanna.berg@example.org" }) {
			// Three device accounts of the Facebook type; the ones the login doesn't use become
			// the friends the list shows.
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new android.accounts.Account(name, "com.facebook.auth.login"));
		}
		// Logs in to Facebook with the closed activity as context, and the idle lets the login's
		// posted work run before the next screen opens.
		FacebookHelper.login(closed, null);
		shadowOf(Looper.getMainLooper()).idle();
		// A contact placed in the view model before the screen opens; the count of 2 below shows
		// it isn't listed.
		ViewModel.getInstance().getFacebookFriendsViewModel().contacts.add(new FacebookFriendsViewModel.FriendViewModel("1", "Old", "Friend", 0));
		FacebookFriendsActivity friends = Robolectric.buildActivity(FacebookFriendsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) friends.findViewById(R.id.friends_list);
		// Exactly two friends appear, Hanna Berg first, and the empty view is hidden.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Hanna Berg", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.GONE, friends.findViewById(R.id.friends_empty).getVisibility());
		assertFalse(friends.isFinishing());
		// Invite shows the sent toast.
		click(friends, R.id.friends_invite);
		assertEquals(friends.getString(R.string.friends_invite_sent), ShadowToast.getTextOfLatestToast());
	}
}
