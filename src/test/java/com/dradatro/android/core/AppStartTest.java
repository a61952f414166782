/*
 * Robolectric creates the manifest's application before the test runs, so the test checks what
 * that start has already done. It checks the project configuration, the distance unit, the start
 * counter, one install event posted to the local backend, and a start entry in the flushed usage
 * stats. The backend is started once for the class, and its base URL is published as a system
 * property before any application is built. A second onCreate call then checks that a later start
 * is counted without repeating first-launch work.
 */
package com.dradatro.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.pro.DradatroPushUpApplication;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.LocalBackend;

/** The manifest's Application starts whole against the backend stand-in; a first launch reports the install. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static LocalBackend backend;

    /**
     * Runs before Robolectric builds the application, so the app's start already reads the
     * backend's base URL from the property.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Clears the property so it does not carry into other test classes run in the same JVM.
        System.clearProperty("webservice.baseUrl");
        backend.stop();
    }

    private static PushUpAppSettings appSettings() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
    }

    private static int distanceUnit() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.get();
    }

    /**
     * The install event reaches the backend asynchronously. The loop polls up to 100 times at 50
     * ms, about 5 s, for the first event. The extra 200 ms lets a duplicate post arrive before
     * events are counted, so a repeated report would show up as 2.
     */
    private static int installEvents() throws InterruptedException {
        for (int i = 0; i < 100 && backend.appEvents.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        int count = 0;
        for (int i = 0; i < backend.appEvents.size(); i++) {
            if ("app_install".equals(backend.appEvents.get(i).getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstLaunchInUsSetsMilesReportsInstallAndCountsStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DradatroPushUpApplication);
        assertTrue(AppState.getInstance().getProjectConfiguration() instanceof ProConfiguration);
        // With no qualifiers the app starts under Robolectric's default locale, and the first
        // launch there must store unit 2. AppUpgradeTest expects 1 under de-rDE.
        assertEquals(2, distanceUnit());
        assertEquals(1, appSettings().appStartCount.get().intValue());
        assertEquals(1, installEvents());
        // the start is tracked: the usage counts handed on hold it
        FitnessConfigHelper.getTracker().flushStats();
        // The first entry logged under the tag DradatroStats by the flush must include
        // app.start=1.
        assertTrue(ShadowLog.getLogsForTag("DradatroStats").get(0).msg.contains("app.start=1"));

        // a later start is counted but is no first launch
        PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.set(1);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, appSettings().appStartCount.get().intValue());
        assertEquals(1, distanceUnit());
        assertEquals(1, installEvents());
    }
}
