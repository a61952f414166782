/*
 * Robolectric tests of what MainActivity shows when it starts or resumes. One part is the
 * notification reminder after the first stored session, both accepted and declined. The other is
 * the badge screen opened for badges the backend awarded to an uploaded session. The backend runs
 * once per class, and each test gets a freshly initialized configuration and a fresh database on
 * stage 1, day 2. Each test stores its sessions before building the activity and destroys the
 * controller at the end.
 */
package com.dradatro.android.pushup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SocialSharingActivity;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.WebService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Account;
import backend.LocalBackend;

/** The reminder prompt after the first session; badges awarded for an uploaded session shown on resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumePromptsTest {

    /**
     * Static because it is started and stopped once for all tests in the class.
     */
    private static LocalBackend backend;
    private PushUpDatabaseHelper db;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = MainTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        MainTestSupport.stopBackend(backend);
    }

    @Before
    public void setUp() throws Exception {
        AppConfigAccessor.getInstance().initialize();
        db = MainTestSupport.freshDatabase(1, 2);
    }

    /**
     * Reads the text of the view with id Ids.dialogBody, which must be a TextView.
     */
    private static String body(Dialog dialog) {
        return ((TextView) dialog.findViewById(Ids.dialogBody)).getText().toString();
    }

    @Test
    public void firstSessionBringsTheReminderPromptOnce() {
        // A single TRAINING session on stage 1, day 1 (20 push-ups, record 8) is stored before
        // setup, so the activity starts with exactly one session.
        MainTestSupport.store(db, WorkoutType.TRAINING, db.getStageDay(1, 1).getId(), 20, 8, System.currentTimeMillis());
        // setup() runs the activity through create, start and resume, which is where the prompt
        // appears.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_enable_notification), body(prompt));

        // Accepting turns notifications on and starts NotificationSettingsActivity, which the next
        // two assertions check.
        prompt.findViewById(Ids.dialogPositiveButton).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get());
        assertEquals("com.dradatro.android.pushup.activities.NotificationSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // asked once, whatever the answer
        controller.pause().resume();
        // The same dialog object is still the latest one after pause and resume, so no second
        // prompt was shown.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        controller.destroy();
    }

    @Test
    public void decliningTheReminderTellsWhereToTurnItOn() {
        // A RECORD session with day id 0 also counts as a first session for the prompt.
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 20, 20, System.currentTimeMillis());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(Ids.dialogNegativeButton).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get());
        // Declining opens a second dialog whose body tells where notifications can be turned on.
        assertEquals(activity.getString(R.string.dialog_enable_notification_postmessage), body(ShadowDialog.getLatestDialog()));
        controller.destroy();
    }

    @Test
    public void badgesAwardedForAnUploadedSessionOpenTheBadgeScreenOnce() throws Exception {
        // Creates the account on the backend, then fills the user settings with its id and
        // credentials so main's login can use them.
        Account account = backend.addUser("ida@example.org", "secret1");
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.set((long) account.id);
        user.loginType.set(1);
        user.email.set("ida@example.org");
        user.password.set("secret1");
        // main's start logs the user in
        WebService.setAuthToken(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainLooper.waitFor(() -> WebService.getAuthToken() != null);
        // Nothing was started at login, so the badge screen seen later comes only from the upload.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // a session ends; the post-session screen uploads it, and the server awards "20 in one session"
        long id = MainTestSupport.store(db, WorkoutType.RECORD, 0, 25, 25, System.currentTimeMillis());
        // The post-session screen works on the session held by the main view model, so it is set
        // before that screen is built.
        PushUpViewModel.getInstance().getMainViewModel().setSession(db.getSession(id));
        Robolectric.buildActivity(SocialSharingActivity.class, new Intent().putExtra("newRecord", true)).setup();
        FitnessDataStore store = FitnessDataStore.getInstance(RuntimeEnvironment.getApplication());
        // Waits until the store lists newly awarded badges, meaning the upload's answer has been
        // handled.
        MainLooper.waitFor(() -> !store.getNewlyAwardedBadges().isEmpty());

        controller.pause().resume();
        Intent badges = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dradatro.android.gamification.activities.BadgeActivity", badges.getComponent().getClassName());
        ArrayList<?> awarded = (ArrayList<?>) badges.getSerializableExtra("badgeList");
        assertEquals(1, awarded.size());
        assertEquals("20 in one session", ((Badge) awarded.get(0)).getTitle());
        // The defaults given are the opposite of the expected values, so a missing extra fails the
        // assertion instead of passing.
        assertFalse(badges.getBooleanExtra("displayAwarded", true));
        assertTrue(badges.getBooleanExtra("playSound", false));
        // Opening the badge screen empties the store's list, which is why the resume below starts
        // nothing.
        assertTrue(store.getNewlyAwardedBadges().isEmpty());

        controller.pause().resume();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}
