/*
 * Robolectric tests of sharing the statistics page and a single session against the local backend.
 * A session is stored, and then MainActivity's menu items are selected by id, or
 * SocialSharingActivity's Google+ button is clicked. Facebook and Twitter posts are read back from
 * the backend's lists, and the Google+ share is read from the intent started for result. Going
 * offline stops a share before it reaches the backend, and a Google+ result marks the session in
 * the database.
 */
package com.dradatro.android.pushup.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.dradatro.android.MainLooper;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SocialSharingActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.LocalBackend;

/**
 * The statistics page shared to Facebook, Twitter and Google+ reaches the backend and ends in
 * the success notice (Google+: in its app, whose return the post-session screen reports); offline
 * the share ends in the error notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsShareTest {

    /**
     * Static so that every test in the class uses the one backend started in the BeforeClass
     * method.
     */
    private static LocalBackend backend;
    private final Context context = RuntimeEnvironment.getApplication();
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
    public void setUp() throws Exception {
        // Every test gets a new database, so the session counts and the sessions table hold only
        // what that test stored.
        db = SharingTestSupport.freshDatabase();
        db.activateStageDay(1, 1, 1);
        // the voice pack offer taken as answered
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(true);
        SharingTestSupport.noFacebookSession();
        // the notices' queue is a process singleton on the previous test's looper
        ReflectionHelpers.setStaticField(Class.forName("com.dradatro.android.common.ui.notice.NoticeQueue"), "instance", null);
        SharingTestSupport.addFacebookAccount("dora");
        SharingTestSupport.addTwitterAccount("dora");
        // Registering the Google+ package lets the share build an intent for that package, which
        // googlePlusShare asserts.
        PackageInfo googlePlus = new PackageInfo();
        googlePlus.packageName = "com.google.android.apps.plus";
        shadowOf(context.getPackageManager()).installPackage(googlePlus);
    }

    private static void select(MainActivity activity, int id) {
        // The menu is not opened: the handler is called directly with a RoboMenuItem wrapped for
        // ActionBarSherlock, carrying only the item id.
        activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
    }

    private static Intent googlePlusShare(Activity activity) {
        // getNext removes the intent from the list, unlike the peek used in the waits, and request
        // code 101 is what the result must come back with.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.apps.plus", started.intent.getPackage());
        assertEquals(101, started.requestCode);
        return started.intent;
    }

    @Test
    public void overallStatisticsReachEachNetwork() throws Exception {
        // With a sum of 40, the overall statistics text becomes "40 push-ups so far.".
        SharingTestSupport.store(db, WorkoutType.RECORD, 40, 40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(0);
        select(activity, R.id.menu_subitem_overall);

        select(activity, R.id.menu_main_share_facebook);
        // The notice appears only once the post is done, so the backend list can be read right
        // after the wait.
        MainLooper.waitFor(() -> SharingTestSupport.shows(activity, "Shared on Facebook."));
        assertEquals("40 push-ups so far.", backend.facebookPosts.get(0).get("message"));

        // Runs the main looper's tasks due within the next five seconds, so tasks posted after the
        // Facebook share have run before the Twitter share starts.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        select(activity, R.id.menu_main_share_twitter);
        MainLooper.waitFor(() -> SharingTestSupport.shows(activity, "Shared on Twitter."));
        assertEquals("40 push-ups so far.", backend.tweets.get(0));

        select(activity, R.id.menu_main_share_gplus);
        // Peek does not remove the intent, so googlePlusShare can still take it afterwards.
        MainLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(googlePlusShare(activity).getStringExtra(Intent.EXTRA_TEXT).startsWith("40 push-ups so far.\n\n" + backend.baseUrl().replace("/services", "/posts/")));

        // offline: the share stops at once with the error
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        // With no active network info, the connectivity check finds the device offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(activity, R.id.menu_main_share_facebook);
        MainLooper.waitFor(() -> SharingTestSupport.shows(activity, activity.getString(R.string.no_network_message)));
        // The count is still 1 from the first share, so the offline share never reached the
        // backend.
        assertEquals(1, backend.facebookPosts.size());
    }

    @Test
    public void aSessionSharedToGooglePlusIsMarkedWhenItsAppReturns() throws Exception {
        long id = SharingTestSupport.store(db, WorkoutType.RECORD, 30, 12);
        // SocialSharingActivity shares the session held by the main view model, so it must be set
        // before the activity is built.
        PushUpViewModel.getInstance().getMainViewModel().setSession(db.getSession(id));
        SocialSharingActivity activity = Robolectric.buildActivity(SocialSharingActivity.class).setup().get();

        activity.findViewById(R.id.social_sharing_btn_gplus).performClick();
        MainLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent share = googlePlusShare(activity);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just did 30 push-ups."));
        // Delivering RESULT_OK for the started intent acts as Google+ returning to the activity.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        SharingTestSupport.idle();
        assertTrue(SharingTestSupport.shows(activity, "Shared on Google+."));
        // The fresh database holds only this session, so exactly one flagged row means this
        // session was marked.
        assertEquals(1, db.getWritableDatabase().rawQuery("SELECT 1 FROM sessions WHERE isSharedOnGPlus = 1", null).getCount());
    }
}
