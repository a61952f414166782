/*
 * Starts the real application under Robolectric and checks that ACRA's configuration carries the
 * mail-to address from the annotation. A local backend keyed with the app secret runs for the
 * whole class, with the web-service base URL pointed at it.
 */
package com.dradatro.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.pro.DradatroPushUpApplication;
import com.dradatro.android.pushup.pro.ProConfiguration;

import org.acra.ACRA;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

/** The app's start sets up crash reports as its @ReportsCrashes annotation says. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("webservice.baseUrl");
        backend.stop();
    }

    @Test
    public void appStartSetsUpCrashReportsFromItsAnnotation() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DradatroPushUpApplication);
        // Read from ACRA's global configuration, which the application's start has set.
        assertEquals("debug.android@mail.example", ACRA.getConfig().mailTo());
    }
}
