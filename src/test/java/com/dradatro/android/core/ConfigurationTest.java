/*
 * Checks the pro configuration and AppConfigAccessor against each other under a plain Application,
 * so the app's own start does not run and setUp initialises AppState and the accessor by hand. The
 * second test builds a free FitnessAppConfiguration whose pro state follows the "pro" and
 * "pro.valid" default preferences. The third calls LicenseChecker and expects result code 2 to
 * reach the listener before checkLicense returns.
 */
package com.dradatro.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.LicenseChecker;
import com.dradatro.android.common.util.LicenseListener;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.pro.ProConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The configuration and its accessor answer alike; the licence check is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PromoFeatureManager keeps a static instance. Clearing it ensures a cached instance from
        // an earlier test is not reused.
        ReflectionHelpers.setStaticField(PromoFeatureManager.class, "instance", null);
        AppState.getInstance().init(app);
        AppConfigAccessor.getInstance().initialize();
    }

    @Test
    public void proBuildIsProForEveryCheck() {
        ProjectConfiguration config = AppState.getInstance().getProjectConfiguration();
        AppConfigAccessor accessor = AppConfigAccessor.getInstance();
        assertTrue(config instanceof ProConfiguration);
        assertFalse(config.isFreeVersion());
        // The cast is needed because isProApp is declared on FitnessAppConfiguration rather than
        // on ProjectConfiguration.
        assertTrue(config.isPro() && config.isProVersion() && ((FitnessAppConfiguration) config).isProApp());
        assertTrue(accessor.hasFeature() && accessor.isPro() && accessor.isPaidVersion());
        // the screens open getAppName() as the full version's store page
        assertEquals("market://details?id=com.dradatro.android.pushup.pro", accessor.getAppName());
        // The upgrade URL and the go-pro target must be the same string.
        assertEquals(accessor.getUpgradeUrl(), accessor.getGoProTarget());
        assertEquals("market://details?id=" + app.getPackageName(), accessor.getAppFlavor());
        assertEquals("pushups", config.getAppBranch());
    }

    @Test
    public void freeBuildTurnsProOnlyWithARedeemedProCode() {
        // The anonymous subclass reports itself as free without needing a free build.
        FitnessAppConfiguration free = new FitnessAppConfiguration() {
            @Override
            public boolean isFreeVersion() {
                return true;
            }
        };
        // This configuration is not created by the app's start, so the context field that
        // onAppStart relies on is set by reflection.
        ReflectionHelpers.setField(free, "context", app);
        free.onAppStart();
        assertFalse(free.isPro() || free.isProVersion() || free.isProApp());

        // commit() writes synchronously, so the next onAppStart reads pro=true and pro.valid
        // stored as -1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pro", true).putLong("pro.valid", -1).commit();
        // Clearing the promo singleton again makes the second onAppStart see the new preferences
        // instead of the state cached by the first call.
        ReflectionHelpers.setStaticField(PromoFeatureManager.class, "instance", null);
        free.onAppStart();
        assertTrue(free.isPro() && free.isProVersion() && free.isProApp());
        // A redeemed code makes the configuration pro but leaves it reporting a free build.
        assertTrue(free.isFreeVersion());
    }

    @Test
    public void licenceCheckIsRefused() {
        // The one-element array lets the anonymous listener hand back the code. The assertion
        // right after the call holds only if the callback runs synchronously.
        final int[] result = { 0 };
        new LicenseChecker(app).checkLicense(new LicenseListener() {
            @Override
            public void onLicenseResult(int code) {
                result[0] = code;
            }
        });
        assertEquals(2, result[0]);
    }
}
