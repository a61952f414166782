/*
 * Tests the app's voice feedback under Robolectric against a LocalBackend. The backend is started
 * once for the class, and its URLs reach the app through system properties set before any
 * application exists. Before each test, freshStore resets the store and downloader singletons and
 * marks storage mounted, so nothing leaks from the previous test's application. One test writes a
 * pack by hand, fires speak events at a created VoiceFeedbackService and checks which files
 * ShadowMediaPlayer is given, and in what order. The others drive the settings list or the main
 * page's first-run offer, then poll with waitFor until the download and unzip threads have posted
 * their results.
 */
package com.dradatro.android.voicefeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.widget.TextView;

import com.dradatro.android.common.Ids;

import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.VoiceDownloader;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.fragments.MainFragment;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.LocalBackend;

/**
 * The voice service speaks the session's events from the selected pack; a pack chosen on the
 * settings screen or offered on the main page's first run is downloaded from the backend stand-in,
 * unpacked and selected, or its error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackTest {
    /**
     * Shared by every test in the class, so tests change what it serves through voicePacks rather
     * than restarting it.
     */
    private static LocalBackend backend;

    /**
     * The running test's application; Robolectric builds a new one per test, which is why
     * freshStore drops the store singleton still holding the old one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new directory per test, deleted afterwards; serveGermanPack builds the served archive
     * inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend takes the app secret from ProConfiguration. Its two URLs are put into system
        // properties here, before any test creates the application, so the app's web service and
        // its voice downloads reach it.
        backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
        System.setProperty("voicefeedback.baseUrl", backend.voicesUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("webservice.baseUrl");
        System.clearProperty("voicefeedback.baseUrl");
        backend.stop();
    }

    @Before
    public void freshStore() {
        // One test switches storage to unmounted, so every test starts from mounted again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the store is a process singleton holding the previous test's application
        ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
        // a download still marked running when the previous test ended (its clearing runnable posted
        // too late for that test's main looper) makes the downloader ignore every new request
        ReflectionHelpers.setStaticField(VoiceDownloader.class, "currentDownload", null);
    }

    private static File packFolder(String systemName) {
        // For example, "de1" gives voices/pushup/de1 under the directory StorageUtils returns. A
        // downloaded archive such as de1_v2.zip is expected in its parent.
        return new File(StorageUtils.getDradatroDirectory(), "voices/pushup/" + systemName);
    }

    @Test
    public void sessionCountsQueueTheSelectedPacksFiles() throws Exception {
        // German on the device, as a download leaves it
        File pack = packFolder("de1");
        // mkdirs gives false, failing the assertion, when the folder exists already or cannot be
        // made.
        assertTrue(pack.mkdirs());
        for (String word : new String[] {"get_ready", "3", "12", "push_ups_to_go", "award"}) {
            // Empty files suffice, because the media info provider below answers for each source
            // without reading it.
            new FileOutputStream(new File(pack, word + ".wav")).close();
        }
        VoiceFeedbackLanguageInfo german = FitnessDataStore.getInstance(context).getLanguageInfo("de");
        // The language is flagged available, saved back and selected by id: the state a finished
        // download leaves.
        german.isAvailable.set(true);
        FitnessDataStore.getInstance(context).saveLanguageInfo(german);
        PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.set(german.getId());

        // each file the player is handed
        final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Records each source in call order and reports a 1 ms clip with no preparation delay,
            // so each file ends at once and the next queued one can start.
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1, 0);
        });
        ServiceController<VoiceFeedbackService> service = Robolectric.buildService(VoiceFeedbackService.class).create();
        try {
            // the start countdown and the first set of a training session
            EventManager.getInstance().fire(new GetReadyEvent());
            EventManager.getInstance().fire(new CrackSpeakEvent(3));
            // a word the pack lacks is left out
            EventManager.getInstance().fire(new RestNowSpeakEvent());
            // Expected as two files, the number first: "12", then "push_ups_to_go".
            EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(12));
            // a stage reached at the session's end sounds the award
            EventManager.getInstance().fire(new AwardEvent());
            final List<DataSource> expected = new ArrayList<DataSource>();
            for (String word : new String[] {"get_ready", "3", "12", "push_ups_to_go", "award"}) {
                // Built from the plain file path through DataSource.toDataSource, so a source
                // matches only when the service hands over exactly that file of the selected pack.
                expected.add(DataSource.toDataSource(context, Uri.parse(new File(pack, word + ".wav").getPath())));
            }
            // Waits for at least five; the assertion after it also fails on an extra file or a
            // changed order, e.g. "award" before "12".
            waitFor(() -> played.size() >= expected.size());
            assertEquals(expected, new ArrayList<DataSource>(played));
        } finally {
            // Destroyed in finally, so even a failed assertion leaves no running service for the
            // next test.
            service.destroy();
        }
    }

    /** Picks the language in the settings list, then OK on the download offer. */
    private static void chooseAndDownload(SettingsActivity settings, VoiceFeedbackLanguageInfo language) {
        ListPreference list = (ListPreference) settings.findPreference("vf_selected_language");
        // what the list's dialog does with the tapped entry
        String value = String.valueOf(language.getId());
        // The value is kept only when the listener accepts it, as ListPreference does. The
        // listener must have shown the download offer, since getLatestDialog below has to be that
        // dialog for its positive button to be clicked.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
        ShadowDialog.getLatestDialog().findViewById(Ids.dialogPositiveButton).performClick();
    }

    private static boolean latestDialogSays(String text) {
        // With no dialog shown, getLatestDialog gives null and this call throws, failing the test.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(Ids.dialogBody)).getText().toString().equals(text);
    }

    /** Download, unpacking and playback run on their own threads and post to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: a 25 ms sleep lets worker threads progress, then 25 ms of main
        // looper time runs what they posted. That is about 5 s before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The stand-in serves a German pack of two words. */
    private void serveGermanPack() throws Exception {
        File served = folder.newFolder();
        // The test that unpacks this archive expects version "_v2" to be stored.
        File zip = new File(served, "android-pushup/de1/de1_v2.zip");
        assertTrue(zip.getParentFile().mkdirs());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String word : new String[] {"get_ready", "12"}) {
                out.putNextEntry(new ZipEntry(word + ".wav"));
                out.write(new byte[] {1, 2, 3});
                out.closeEntry();
            }
        }
        backend.voicePacks(served);
    }

    private static int selectedLanguageId() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.get();
    }

    @Test
    public void packFromTheBackendIsUnpackedAndSelected() throws Exception {
        serveGermanPack();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final VoiceFeedbackLanguageInfo german = FitnessDataStore.getInstance(context).getLanguageInfo("de");

        chooseAndDownload(settings, german);
        // the unzip thread deletes the archive after it has posted the selection
        final File zip = new File(packFolder("de1").getParentFile(), "de1_v2.zip");
        // Waiting on the selection alone could stop before the unzip thread ends; the archive's
        // absence marks its end.
        waitFor(() -> selectedLanguageId() == german.getId() && !zip.exists());
        assertTrue(new File(packFolder("de1"), "12.wav").isFile());
        // Read again by id, so the checks see what the download saved rather than the object
        // fetched above.
        VoiceFeedbackLanguageInfo stored = FitnessDataStore.getInstance(context).getLanguageInfoById(german.getId());
        assertTrue(stored.isAvailable.get());
        assertEquals("_v2", stored.version.get());
        assertEquals(String.valueOf(german.getId()), ((ListPreference) settings.findPreference("vf_selected_language")).getValue());
    }

    /**
     * One activity takes three attempts, each changing a single condition. The first two errors
     * are checked straight after the click, without waitFor.
     */
    @Test
    public void offlineNoStorageAndFailedDownloadShowTheirDialogs() throws Exception {
        // the stand-in has no pack to serve
        backend.voicePacks(folder.newFolder());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        VoiceFeedbackLanguageInfo german = FitnessDataStore.getInstance(context).getLanguageInfo("de");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the later attempts.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        chooseAndDownload(settings, german);
        assertTrue(latestDialogSays(settings.getString(R.string.network_error)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        chooseAndDownload(settings, german);
        assertTrue(latestDialogSays(settings.getString(R.string.sd_not_writable)));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both checks pass now, but the backend has no pack, so the download fails on its thread.
        // Every shown dialog with a TextView body is searched, not only the latest.
        chooseAndDownload(settings, german);
        final String failed = settings.getString(R.string.error_voice_download);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(Ids.dialogBody) instanceof TextView
                && ((TextView) dialog.findViewById(Ids.dialogBody)).getText().toString().equals(failed)));
        assertFalse(FitnessDataStore.getInstance(context).getLanguageInfoById(german.getId()).isAvailable.get());
    }

    /**
     * The de qualifier gives the device a German locale, the language the main page should offer.
     */
    @Test
    @Config(qualifiers = "de")
    public void mainPageOffersTheDevicesLanguageOnFirstRun() throws Exception {
        serveGermanPack();
        // These singletons and the layoutReady flag are reset so the main page and its data are
        // built anew for this application.
        ReflectionHelpers.setStaticField(PushUpDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LaunchPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(MainFragment.class, "layoutReady", false);
        PushUpDatabaseHelper.getInstance(context).activateStageDay(1, 1, 3);
        PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        // False means not yet offered; the check below expects the main page to set it.
        appSettings.voiceFeedbackInitialDownload.set(false);
        final VoiceFeedbackLanguageInfo german = FitnessDataStore.getInstance(context).getLanguageInfo("de");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, such as showing the offer.
        ShadowLooper.shadowMainLooper().idle();
        String offer = main.getString(R.string.initial_voice_download, german.getLanguageLongFormat(main));
        Dialog dialog = null;
        // Keeps the last showing dialog whose body equals the offer. With none, dialog stays null
        // and the click below throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(Ids.dialogBody) instanceof TextView
                    && ((TextView) shown.findViewById(Ids.dialogBody)).getText().toString().equals(offer)) {
                dialog = shown;
            }
        }
        // asked once only
        assertTrue(appSettings.voiceFeedbackInitialDownload.get());

        dialog.findViewById(Ids.dialogPositiveButton).performClick();
        // the unzip thread selects the language before it stores it as available
        waitFor(() -> selectedLanguageId() == german.getId()
                && FitnessDataStore.getInstance(context).getLanguageInfoById(german.getId()).isAvailable.get());
        assertTrue(new File(packFolder("de1"), "get_ready.wav").isFile());
    }
}
