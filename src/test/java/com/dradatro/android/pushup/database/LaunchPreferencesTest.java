/*
 * Checks that LaunchPreferences starts with the usage dialog to be shown and that dismissals are
 * written to the "store_dradatro_push_up" shared preferences, so a new instance reads them back.
 * The static instance is cleared by reflection before and after each test, and once in the middle
 * to stand for a restart.
 */
package com.dradatro.android.pushup.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The launch flags start set and stay dismissed across launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPreferencesTest {

    /**
     * Running before and after each test means no instance leaks into or out of these tests.
     */
    @Before
    @After
    public void resetSingleton() throws Exception {
        Field instance = LaunchPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void dismissedDialogsStayDismissedAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchPreferences preferences = LaunchPreferences.getInstance(app);
        assertTrue(preferences.shouldShowUsageDialog());

        preferences.dismissUsageDialog();
        preferences.dismissInstructionDialog();
        assertFalse(preferences.shouldShowUsageDialog());

        // With the singleton cleared, getInstance has to read the flags from shared preferences
        // again.
        resetSingleton();
        assertFalse(LaunchPreferences.getInstance(app).shouldShowUsageDialog());
        SharedPreferences stored = app.getSharedPreferences("store_dradatro_push_up", 0);
        // The default of true means only a stored false makes this pass.
        assertFalse(stored.getBoolean("show_instruction_dialog", true));
    }
}
