/*
 * Robolectric tests of the social network settings screen, checking that its Facebook and Twitter
 * checkboxes open and close the connections and update the auto-share settings. Each test builds
 * the activity afresh and reads persisted state from the settings singleton. With device accounts
 * present, the switches connect and a later visit shows them on; without accounts, they turn back
 * off.
 */
package com.dradatro.android.pushup.sharing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social network settings connect and disconnect the Facebook and Twitter accounts. */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworkSettingsTest {

    /**
     * The general settings belong to the view model singleton, so values written by one activity
     * instance can be checked after a new one is built.
     */
    private final GeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();

    @Before
    public void setUp() {
        // Without this, a Facebook session opened by an earlier test would make the Facebook box
        // start checked.
        SharingTestSupport.noFacebookSession();
    }

    @Test
    public void switchesConnectAndDisconnectTheDeviceAccounts() throws Exception {
        // The accounts must exist before the activity is built, because the connects look them up
        // on the device.
        SharingTestSupport.addFacebookAccount("dora");
        SharingTestSupport.addTwitterAccount("dora");
        SocialNetworkSettingsActivity activity = Robolectric.buildActivity(SocialNetworkSettingsActivity.class).setup().get();
        CheckBox facebook = (CheckBox) activity.findViewById(R.id.social_settings_facebook);
        CheckBox twitter = (CheckBox) activity.findViewById(R.id.social_settings_twitter);
        assertFalse(facebook.isChecked());
        assertFalse(twitter.isChecked());

        facebook.performClick();
        twitter.performClick();
        // The Twitter connect finishes asynchronously, so the test waits for its setting before
        // asserting anything.
        MainLooper.waitFor(() -> settings.autoShareTwitter.get());
        assertTrue(FacebookHelper.isSessionOpen(activity));
        assertTrue(settings.autoShareFacebook.get());
        assertTrue(facebook.isChecked() && twitter.isChecked());

        // a second visit shows both connected; unchecking disconnects
        activity = Robolectric.buildActivity(SocialNetworkSettingsActivity.class).setup().get();
        facebook = (CheckBox) activity.findViewById(R.id.social_settings_facebook);
        twitter = (CheckBox) activity.findViewById(R.id.social_settings_twitter);
        assertTrue(facebook.isChecked() && twitter.isChecked());
        facebook.performClick();
        twitter.performClick();
        // Draining the main looper is enough here, which shows that both disconnects finish
        // without background work.
        SharingTestSupport.idle();
        assertFalse(FacebookHelper.isSessionOpen(activity));
        assertFalse(settings.autoShareFacebook.get());
        assertFalse(settings.autoShareTwitter.get());
        // A third visit confirms that the unchecked Twitter state was stored and not only shown.
        activity = Robolectric.buildActivity(SocialNetworkSettingsActivity.class).setup().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.social_settings_twitter)).isChecked());
    }

    @Test
    public void withoutDeviceAccountsTheSwitchesTurnBackOff() throws Exception {
        // No accounts are added, so both connects fail.
        SocialNetworkSettingsActivity activity = Robolectric.buildActivity(SocialNetworkSettingsActivity.class).setup().get();
        CheckBox facebook = (CheckBox) activity.findViewById(R.id.social_settings_facebook);
        CheckBox twitter = (CheckBox) activity.findViewById(R.id.social_settings_twitter);
        facebook.performClick();
        twitter.performClick();
        // The wait ends once Twitter unchecks itself; Facebook and both settings are then expected
        // to be off too.
        MainLooper.waitFor(() -> !twitter.isChecked());
        assertFalse(facebook.isChecked());
        assertFalse(settings.autoShareFacebook.get());
        assertFalse(settings.autoShareTwitter.get());
    }
}
