/*
 * Checks the first-launch and upgrade work done by the application's start. The first test runs
 * under a German locale and expects distance unit 1. The second lays out built-in voice folders on
 * Robolectric's external storage and resets the stored installed version to 0. It then reruns
 * onCreate and expects the folders renamed with the suffix 1, the version raised to 1 and the
 * initial-download flag cleared. A further onCreate at the same version must leave a recreated
 * folder untouched.
 */
package com.dradatro.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import backend.LocalBackend;

/** The distance unit by country and the version upgrade of the built-in voice folders. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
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

    private static PushUpAppSettings appSettings() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
    }

    private static int distanceUnit() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.get();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void firstLaunchOutsideUsaAndGbrSetsKilometres() {
        assertEquals(1, distanceUnit());
    }

    @Test
    public void versionUpgradeRenamesBuiltInVoiceFolders() {
        // Marks Robolectric's external storage as mounted and creates its root before the voice
        // folders are made below the app's directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File voices = new File(StorageUtils.getDradatroDirectory(), "voices/pushup");
        assertTrue(new File(voices, "de").mkdirs());
        assertTrue(new File(voices, "fr").mkdirs());
        assertTrue(new File(voices, "it1").mkdirs());
        assertTrue(new File(voices, "it").mkdirs());
        // Version 0 sends the next onCreate down the upgrade path. The download flag is set to
        // true so that its clearing can be observed.
        appSettings().installedVersion.set(0);
        appSettings().voiceFeedbackInitialDownload.set(true);

        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(new File(voices, "de1").isDirectory());
        assertFalse(new File(voices, "de").exists());
        assertTrue(new File(voices, "fr1").isDirectory());
        // an earlier renamed folder is never overwritten
        assertTrue(new File(voices, "it").isDirectory());
        // After the upgrade the stored version is 1, so a later start at the same version does not
        // rename again.
        assertEquals(1, appSettings().installedVersion.get().intValue());
        assertFalse(appSettings().voiceFeedbackInitialDownload.get());

        // the same version again leaves the folders alone
        assertTrue(new File(voices, "de").mkdirs());
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(new File(voices, "de").isDirectory());
    }
}
