/*
 * Drives the settings screen's promo-code dialog against a local backend that knows one code,
 * SPRING, which grants two features for ten days. A valid code must close the dialog, open a
 * result dialog and fill the process-wide feature manager with both features and their expiry. An
 * unknown code must leave the dialog open, show an error and keep what was already unlocked. The
 * backend lives for the whole class, while the per-test cleanup resets the manager singleton and
 * the web-service token so that no unlock reaches other tests.
 */
package com.dradatro.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import at.dradatro.server.comm.resources.data.promotion.AppFeatureSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import backend.LocalBackend;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.device.ExpiringFlag;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** A promo code redeemed in the settings unlocks its features until their expiry; an invalid one shows its error. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

	/**
	 * Shared by every test in the class: started once before them and stopped after all of them,
	 * through Fixtures.
	 */
	private static LocalBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Fixtures.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		Fixtures.stopBackend(backend);
	}

	/** The manager is a process singleton, and the web service sends the codes' token with every request. */
	@After
	public void forgetPromoCodes() {
		ReflectionHelpers.setStaticField(PromoFeatureManager.class, "instance", null);
		WebService.setCustomizationToken(null);
	}

	/**
	 * Opens the dialog from the "promocode" entry, types the code and presses redeem, then blocks
	 * until the request has finished. It returns the code-entry dialog itself; the outcome dialog
	 * is whatever ShadowDialog reports as the latest one afterwards.
	 */
	private static Dialog redeem(SettingsActivity activity, String code) throws InterruptedException {
		activity.findPreference("promocode").performClick(activity.getPreferenceScreen());
		Dialog promo = ShadowDialog.getLatestDialog();
		((EditText) promo.findViewById(Ids.promoCodeInput)).setText(code);
		promo.findViewById(Ids.promoCodeRedeem).performClick();
		// the progress dialog closes when the answer is there, and a dialog with the outcome opens
		MainLooper.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != promo);
		return promo;
	}

	@Test
	public void redeemedCodeUnlocksFeaturesUntilExpiryAndInvalidCodeShowsError() throws Exception {
		Fixtures.freshDatabase();
		// Ten days ahead is 10 × 24 × 3600 × 1000 = 864,000,000 ms after now, and this exact value
		// must come back as the noAds expiry.
		long validTo = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
		AppFeatureSettings features = new AppFeatureSettings();
		features.setNoAds(true);
		features.setVoiceFeedback(true);
		RedeemPromoCodeResponse reply = new RedeemPromoCodeResponse();
		reply.setFeatures(features);
		reply.setValidTo(validTo);
		backend.addPromoCode("SPRING", reply);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		Dialog promo = redeem(activity, "SPRING");
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(Fixtures.shows(result.getWindow().getDecorView(), activity.getString(R.string.feature_no_ads)));
		assertFalse(promo.isShowing());
		Map<String, ExpiringFlag> active = PromoFeatureManager.getInstance(activity).getActiveFeatures();
		// Exactly the two flags set on the response become active, keyed by these names.
		assertEquals(new HashSet<String>(Arrays.asList("noAds", "voiceFeedback")), active.keySet());
		assertEquals(validTo, active.get("noAds").getExpiresAt().longValue());
		result.dismiss();

		// the dialog lists the unlocked features with their expiry; a code the server does not know is refused
		promo = redeem(activity, "NOPE");
		String expiry = new SimpleDateFormat("dd.MM.yyyy").format(validTo);
		assertTrue(Fixtures.shows(promo.getWindow().getDecorView(), activity.getString(R.string.feature_voice_feedback) + " (" + activity.getString(R.string.promo_expires_on) + " " + expiry + ")"));
		assertTrue(Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.promo_code_invalid)));
		assertTrue(promo.isShowing());
		// Still two features: the refused code neither adds to nor clears those already unlocked.
		assertEquals(2, PromoFeatureManager.getInstance(activity).getActiveFeatures().size());
	}
}
