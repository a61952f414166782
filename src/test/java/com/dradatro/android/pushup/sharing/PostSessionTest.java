/*
 * Robolectric tests of SocialSharingActivity, the screen shown after a session. One test checks
 * that a logged-in user's session is uploaded and marked online. The others follow what done or
 * back leads to: cross promo, the stage chooser, the rating dialog, the Facebook invite and
 * finally main, each chosen by the app settings and the number of stored sessions. Each test
 * stores its sessions, sets the current one on the main view model and then builds the screen, so
 * the screen reads a session that already exists. The backend runs once per class, and each test
 * gets a fresh database.
 */
package com.dradatro.android.pushup.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.activities.CrossPromoActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SocialSharingActivity;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Account;
import backend.LocalBackend;

/** The post-session screen uploads a logged-in user's session, then leads on in the coded order. */
@RunWith(RobolectricTestRunner.class)
public class PostSessionTest {

    /**
     * Static because it is started and stopped once for all tests in the class.
     */
    private static LocalBackend backend;
    /**
     * These fields are read when each test instance is made. They are the same view model objects
     * that the activities reach through PushUpViewModel.getInstance().
     */
    private final PushUpViewModel viewModel = PushUpViewModel.getInstance();
    private final User user = viewModel.getSettingsViewModel().getUserSettings();
    private PushUpDatabaseHelper db;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SharingTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        SharingTestSupport.stopBackend(backend);
    }

    @Before
    public void setUp() {
        db = SharingTestSupport.freshDatabase();
    }

    /**
     * Stores a session of the given type (30 push-ups, record 12) and makes it the current session
     * that the post-session screen reads. Returns the stored id.
     */
    private long finish(WorkoutType type) {
        long id = SharingTestSupport.store(db, type, 30, 12);
        viewModel.getMainViewModel().setSession(db.getSession(id));
        return id;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so calls made one after
     * another see each started activity in turn.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aLoggedInUsersSessionIsUploadedAndMarkedOnline() throws Exception {
        Account account = backend.addUser("dora@example.org", "secret1");
        user.id.set((long) account.id);
        user.loginType.set(1);
        user.email.set("dora@example.org");
        user.password.set("secret1");
        // main's start logs the user in, which the upload repeats
        AtomicBoolean loggedIn = new AtomicBoolean();
        new SessionSyncManager().login(RuntimeEnvironment.getApplication(), new NetworkListener() {
            @Override
            public void onSuccess(int status, Object result) {
                loggedIn.set(true);
            }

            @Override
            public void onError(int status, Exception exception, String message) {
            }
        });
        MainLooper.waitFor(loggedIn::get);

        long id = finish(WorkoutType.RECORD);
        Robolectric.buildActivity(SocialSharingActivity.class, new Intent().putExtra("newRecord", true)).setup();
        // The upload runs in the background, so the test waits for the stored session to be
        // flagged online before checking its server id.
        MainLooper.waitFor(() -> db.getSession(id).isOnline());
        assertTrue(db.getSession(id).getServerSessionId() > 0);
    }

    @Test
    public void doneLeadsToCrossPromoStageChooserInviteRatingThenMain() throws Exception {
        PushUpAppSettings appSettings = viewModel.getSettingsViewModel().getAppSettings();
        PushUpGeneralSettings generalSettings = viewModel.getSettingsViewModel().getGeneralSettings();
        // Two RECORD sessions plus the one that finish stores make three sessions in total.
        SharingTestSupport.store(db, WorkoutType.RECORD, 20, 20);
        SharingTestSupport.store(db, WorkoutType.RECORD, 25, 25);
        finish(WorkoutType.TRAINING);

        // the pro build's third session: cross promo, whose return leads to main
        SocialSharingActivity activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        activity.findViewById(Ids.doneButton).performClick();
        // Cross promo is started for a result, so it is read from the started-for-result list.
        Intent crossPromo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CrossPromoActivity.class.getName(), crossPromo.getComponent().getClassName());
        // A cancelled result from cross promo still leads to main and finishes the screen.
        shadowOf(activity).receiveResult(crossPromo, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());

        // an upgraded stage: the stage chooser, then the first rating at three sessions
        appSettings.enableCrossPromoScreen.set(false);
        appSettings.stageUpgraded.set(true);
        activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        activity.onBackPressed();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StageChooseActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // Accepting the rating turns rating off, records when and for which version code it was
        // given, and starts an intent whose data is the app flavor.
        ShadowDialog.getLatestDialog().findViewById(Ids.dialogPositiveButton).performClick();
        assertFalse(generalSettings.appRatingEnabled.get());
        assertTrue(generalSettings.appRatingTimestamp.get() > 0);
        assertEquals(AppState.getInstance().getDataStore().versionCode, (int) generalSettings.appRatingRatedVersionCode.get());
        assertEquals(AppConfigAccessor.getInstance().getAppFlavor(), shadowOf(activity).getNextStartedActivity().getDataString());

        // a Facebook user is invited once; after that done goes to main
        appSettings.stageUpgraded.set(false);
        user.fbAccessToken.set("facebook:dora");
        activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(FacebookFriendsActivity.class.getName(), next(activity));
        // The flag is what stops a second invite, so the next back press goes straight to main.
        assertTrue(generalSettings.facebookInviteWasShown.get());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingWaitsForThreeSessionsAndDenyingEndsIt() throws Exception {
        // Cross promo is turned off so only the rating rule decides what follows back.
        viewModel.getSettingsViewModel().getAppSettings().enableCrossPromoScreen.set(false);
        SharingTestSupport.store(db, WorkoutType.RECORD, 20, 20);
        // Only two sessions exist here, so no rating dialog is shown and back goes to main.
        finish(WorkoutType.RECORD);
        SocialSharingActivity activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));

        finish(WorkoutType.RECORD);
        activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        activity.onBackPressed();
        // The third session brings the dialog; declining turns rating off and leaves its timestamp
        // at 0.
        ShadowDialog.getLatestDialog().findViewById(Ids.dialogNegativeButton).performClick();
        assertFalse(viewModel.getSettingsViewModel().getGeneralSettings().appRatingEnabled.get());
        assertEquals(0L, (long) viewModel.getSettingsViewModel().getGeneralSettings().appRatingTimestamp.get());
        assertEquals(MainActivity.class.getName(), next(activity));

        finish(WorkoutType.RECORD);
        activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();
        // With rating off, the fourth session's back press goes straight to main with no dialog.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
