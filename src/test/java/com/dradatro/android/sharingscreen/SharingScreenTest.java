/*
 * Runs the sharing screen and its background service in Robolectric against a local backend that
 * also answers the Twitter REST calls and records posted tweets and Facebook posts. Each test
 * opens the screen for a fixed 30 push-up session and taps an app icon or the share button. It
 * then starts the service itself on the intent the screen recorded, since Robolectric only records
 * started services. Sending to an app waits for the server's answer before that app is launched.
 * Posts to the networks end in a notification with a fixed id whose title and text tell success or
 * failure. Two share apps are registered before each test, and the screen is stopped after it.
 */
package com.dradatro.android.sharingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.dradatro.android.MainLooper;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.sharing.ShareTarget;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.sharing.model.SharingOptions;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.progf.R;
import com.facebook.Session;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.LocalBackend;

/**
 * The sharing screen sends to another app once the server has answered, ranks the apps by use,
 * and posts to Facebook and Twitter in the background service, which ends with its notification
 * (online and offline).
 */
@RunWith(RobolectricTestRunner.class)
public class SharingScreenTest {

    /**
     * One backend for the whole class; its URLs reach the app through the system properties set
     * below.
     */
    private static LocalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SharingActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is keyed with the pro configuration's app secret. The two properties then
        // point the web service and the Twitter REST base URLs at it, and they are cleared before
        // it stops.
        backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
        System.setProperty("twitter.restBaseUrl", backend.twitterUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("webservice.baseUrl");
        System.clearProperty("twitter.restBaseUrl");
        backend.stop();
    }

    @Before
    public void setUp() {
        // Clears any Facebook session a previous test left behind, so each test starts signed out
        // there.
        Session.setActiveSession(null);
        addShareApp("org.example.notes");
        addShareApp("com.whatsapp");
    }

    /** The event bus is a process singleton: the screen leaves it when it stops. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop();
        }
    }

    /**
     * Registers a fake app that answers plain-text ACTION_SEND. The package name is set both on
     * the activity and on its application info, and the activity name is the package name plus
     * ".Share".
     */
    private void addShareApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /**
     * Builds the screen with a shown title, an editable message "Nice" and the mood shown, for a
     * completed session of 30 repetitions. It keeps the controller so that tearDown can stop the
     * screen.
     */
    private SharingActivity open() {
        SharingOptions options = new SharingOptions();
        options.showTitle = true;
        options.title = "30 push-ups";
        options.showMessage = true;
        options.messageEditable = true;
        options.message = "Nice";
        options.showMood = true;
        SharingInfo info = new SharingInfo(1, "Fitness.sessionCompleted", Collections.singletonMap("repetitions", 30), "session", true, false);
        Intent intent = new Intent(app, SharingActivity.class).putExtra("sharingInfo", info).putExtra("sharingOptions", options);
        controller = Robolectric.buildActivity(SharingActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the service on the intent the screen started, as the system would. */
    private void runService(SharingActivity activity) {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(SharingService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1; the retry in the offline test uses id
        // 2.
        Robolectric.buildService(SharingService.class, started).create().startCommand(0, 1);
    }

    private Notification sharingNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2049);
    }

    /**
     * String.valueOf turns a missing extra into "null", so a comparison inside a wait condition
     * fails instead of throwing.
     */
    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private static View appIcon(SharingActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(Ids.sharingAppIcons)).getChildAt(index);
    }

    @Test
    public void sendingToAnAppStartsItOnceTheServerHasAnsweredAndCountsItsUse() throws Exception {
        SharingActivity activity = open();
        // WhatsApp ranks first (priority 9), the notes app second
        appIcon(activity, 0).performClick();
        runService(activity);

        MainLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        // The text is the message, then CRLF, then the title.
        assertEquals("Nice\r\n30 push-ups", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, activity.findViewById(Ids.sharingProgressOverlay).getVisibility());
        // After this single send, the stored usage value for com.whatsapp reads 10.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("ShareAppUsage.com.whatsapp", 0));
    }

    @Test
    public void shareTargetsRankByUsePlusPriority() {
        addShareApp("com.twitter.android");
        addShareApp("com.google.android.gm");
        addShareApp("org.example.chat");
        // Only this app has a stored count, 20, which puts it ahead of com.whatsapp; the assertion
        // fixes the order of the rest.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ShareAppUsage.org.example.chat", 20).commit();

        List<String> order = new ArrayList<String>();
        for (ShareTarget target : ShareTarget.getShareTargets(app)) {
            order.add(target.getPackageName());
        }
        assertEquals(Arrays.asList("org.example.chat", "com.whatsapp", "com.google.android.gm", "org.example.notes", "com.twitter.android"), order);
    }

    /** A Twitter account as the Twitter app leaves it; the Twitter switch signs in with it. */
    private void twitterOn(SharingActivity activity) throws InterruptedException {
        AccountManager accounts = AccountManager.get(app);
        Account twitter = new Account("dora", "com.twitter.android.auth.login");
        shadowOf(accounts).addAccount(twitter);
        accounts.setAuthToken(twitter, "com.twitter.android.oauth.token", "token-dora");
        accounts.setAuthToken(twitter, "com.twitter.android.oauth.token.secret", "secret-dora");
        ((Switch) activity.findViewById(Ids.sharingTwitterSwitch)).performClick();
        // Sign-in finishes asynchronously, and the account name view becoming visible marks it as
        // done.
        MainLooper.waitFor(() -> activity.findViewById(Ids.sharingTwitterName).getVisibility() == View.VISIBLE);
    }

    @Test
    public void facebookAndTwitterPostsEndWithTheDoneNotification() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("dora", "com.facebook.auth.login"));
        SharingActivity activity = open();
        twitterOn(activity);
        ((Switch) activity.findViewById(Ids.sharingFacebookSwitch)).performClick();
        // Idling runs what the switch posted to the main looper before the share button is
        // pressed.
        ShadowLooper.shadowMainLooper().idle();
        activity.findViewById(Ids.sharingShareButton).performClick();
        ShadowLooper.shadowMainLooper().idle();
        // Sharing to the networks closes the screen at once; the posting happens in the service
        // started next.
        assertTrue(activity.isFinishing());
        runService(activity);

        // Polls until the notification exists and its title is the success title; a notification
        // with another title under the same id does not end the wait.
        MainLooper.waitFor(() -> sharingNotification() != null && activity.getString(R.string.sharing_success_title).equals(text(sharingNotification(), Notification.EXTRA_TITLE)));
        assertEquals(activity.getString(R.string.shared_on_networks, "Facebook, Twitter"), text(sharingNotification(), Notification.EXTRA_TEXT));
        assertEquals("I just did 30 push-ups.", backend.tweets.get(backend.tweets.size() - 1));
        // Both networks received the same generated text, read from the last entry of each backend
        // record.
        assertEquals("I just did 30 push-ups.", backend.facebookPosts.get(backend.facebookPosts.size() - 1).get("message"));
    }

    @Test
    public void offlineNothingIsSentAndTheServiceOffersARetry() throws Exception {
        SharingActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored for the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        appIcon(activity, 0).performClick();
        assertEquals(activity.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the screen itself refuses an app send with a toast and starts no service.
        assertNull(shadowOf(activity).getNextStartedService());

        // a share to the networks still goes to the service, which finds no network
        twitterOn(activity);
        activity.findViewById(Ids.sharingShareButton).performClick();
        assertTrue(activity.isFinishing());
        runService(activity);
        MainLooper.waitFor(() -> sharingNotification() != null);
        Notification failed = sharingNotification();
        assertEquals(activity.getString(R.string.sharing_failed_title), text(failed, Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.no_network), text(failed, Notification.EXTRA_TEXT));
        Intent retry = shadowOf(failed.actions[0].actionIntent).getSavedIntent();
        // The failure notification's first action carries the retry intent, whose task extra is 2.
        assertEquals(2, retry.getIntExtra("intent_extra_task", 0));

        // back online, the retry posts and ends with the done notification
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry intent is run as a new service start, as tapping the action would deliver it.
        Robolectric.buildService(SharingService.class, retry).create().startCommand(0, 2);
        MainLooper.waitFor(() -> activity.getString(R.string.sharing_success_title).equals(text(sharingNotification(), Notification.EXTRA_TITLE)));
        assertEquals("I just did 30 push-ups.", backend.tweets.get(backend.tweets.size() - 1));
    }
}
