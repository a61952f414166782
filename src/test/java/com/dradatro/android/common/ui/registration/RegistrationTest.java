package com.dradatro.android.common.ui.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import backend.LocalBackend;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.RegistrationBenefitsActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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

/**
 * L3/L4: signing up through the benefits tour and the sign-up form with a photo against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private LocalBackend backend;
	private final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	@Before
	public void startBackend() throws Exception {
		backend = LocalBackend.start(AppState.getInstance().getAppSecret());
		System.setProperty("webservice.baseUrl", backend.baseUrl());
		com.dradatro.android.webservice.WebService.setBaseUrl(backend.baseUrl());
	}

	@After
	public void stopBackend() {
		System.clearProperty("webservice.baseUrl");
		backend.stop();
	}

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
		Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static void returnResult(Activity from, Activity host) {
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The benefits tour (next, next, accept), then the form with a picked photo, then done. */
	@Test
	public void signUpWithPhotoLogsInAndUploadsThePhoto() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		RegistrationBenefitsActivity benefits = open(registration, RegistrationBenefitsActivity.class);
		TextView button = (TextView) benefits.findViewById(R.id.benefits_accept_button);
		assertEquals("NEXT", button.getText().toString());
		click(benefits, R.id.benefits_accept_button);
		click(benefits, R.id.benefits_accept_button);
		assertEquals("ACCEPT", button.getText().toString());
		click(benefits, R.id.benefits_accept_button);
		assertEquals(Activity.RESULT_OK, shadowOf(benefits).getResultCode());
		assertTrue(user.agbAccepted.get());
		returnResult(benefits, registration);

		click(registration, R.id.profile_edit_avatar);
		ChangeAvatarActivity picker = open(registration, ChangeAvatarActivity.class);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, this::photoStream);
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		File photoFile = new File(shadowOf(picker).getResultIntent().getStringExtra("photoPath"));
		assertTrue(photoFile.exists());
		returnResult(picker, registration);

		((TextView) registration.findViewById(R.id.profile_edit_first_field)).setText("dora@example.org");
		((TextView) registration.findViewById(R.id.profile_edit_second_field)).setText("secret1");
		click(registration, R.id.done_button);

		assertTrue("sign-up not finished", await(registration::isFinishing));
		assertTrue(user.isDradatroLogin());
		assertEquals("dora@example.org", user.email.get());
		assertEquals("secret1", user.password.get());
		assertTrue(await(() -> user.avatarUrl.get() != null && user.avatarUrl.get().startsWith(backend.baseUrl().substring(0, 16))));
		try (InputStream served = new URL(user.avatarUrl.get()).openStream()) {
			assertArrayEquals(Files.readAllBytes(photoFile.toPath()), readAll(served));
		}
	}

	private InputStream photoStream() {
		try {
			return new ByteArrayInputStream(png());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A taken address: the rejection dialog; a bad form or declined terms: no request at all. */
	@Test
	public void signUpErrorsKeepTheFormOpen() throws Exception {
		backend.addUser("erik@example.org", "secret1");
		user.agbAccepted.set(true);
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		assertNull(shadowOf(registration).peekNextStartedActivityForResult());

		TextView email = (TextView) registration.findViewById(R.id.profile_edit_first_field);
		email.setText("erik@");
		((TextView) registration.findViewById(R.id.profile_edit_second_field)).setText("secret1");
		click(registration, R.id.done_button);
		assertNotNull(email.getError());

		email.setText("erik@example.org");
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
		click(benefits, R.id.benefits_accept_button);
		click(benefits, R.id.benefits_close_button);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(benefits).getResultCode());
		assertEquals("2.analyze_your_progress", shadowOf(benefits).getResultIntent().getStringExtra("last_shown_screen"));
		assertFalse(user.agbAccepted.get());
		returnResult(benefits, registration);
		assertTrue(registration.isFinishing());
	}
}
