/*
 * Checks the tracking helpers on a plain Application under a US English locale. Screen views,
 * events, usage counts and rewards SDK calls show up as log lines under fixed tags, which the
 * tests read back through ShadowLog after setUp clears it. The install referrer is checked in
 * shared preferences instead. Three nested helpers supply a test build with test mode on, a
 * trigger rule that counts how often it was shown, and a minimal activity host with the callback
 * queue the rule tracker needs. Several singletons are reset or replaced by reflection inside the
 * tests, so the order of steps within each test matters.
 */
package com.dradatro.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.queue.DelayedQueue;
import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.rules.Behaviour;
import com.dradatro.android.common.rules.TriggerRule;
import com.dradatro.android.common.ui.activities.base.ActivityHost;
import com.dradatro.android.common.util.LocalyticsTracker;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.util.tracking.Tracker2;
import com.dradatro.android.common.util.usage.UsageTracker;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.FitnessAppContentProvider;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Screen views and events reach the tracker; the rewards SDK runs only in the US; the install referrer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class TrackingTest {

    /** A test build: the app's configuration with its test mode on. */
    public static final class TestModeConfiguration extends FitnessAppConfiguration {
        @Override
        public boolean isFreeVersion() {
            return false;
        }

        @Override
        public boolean isTestMode() {
            // Test mode is what lets the install referrer be stored in the last test.
            return true;
        }
    }

    /** Shows itself when the counter it depends on reached two. */
    static final class SecondVisitRule extends TriggerRule {
        /**
         * The counter id the rule depends on; the tracking and usage calls below all address this
         * same counter.
         */
        static final long VISITS = 17196647425L;
        int shown;

        @Override
        protected boolean matchesState(LongSparseArray<Behaviour> behaviours) {
            // True only at exactly two, so the rule shows on the second tracked visit and not on
            // the third.
            return behaviours.get(VISITS).getCount() == 2L;
        }

        @Override
        public Long[] getDependencies() {
            return new Long[]{VISITS};
        }

        @Override
        public void show(QueueCompletion completion) {
            shown++;
            completion.finish(true);
        }

        @Override
        public void reset() {
        }
    }

    static final class Host implements ActivityHost {
        final Activity activity;
        /**
         * Backed by a main-looper handler and enabled at construction; the rule test idles the
         * main looper after each track call.
         */
        final DelayedQueue queue = new DelayedQueue(new Handler(Looper.getMainLooper()));

        Host(Activity activity) {
            this.activity = activity;
            queue.setEnabled(true);
        }

        @Override
        public DelayedQueue getCallbackQueue() {
            return queue;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public LocalyticsTracker getConfig() {
            return null;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppState is initialised with the application before the trackers are used, and the log
        // is cleared so that each test reads only its own lines.
        AppState.getInstance().init(app);
        ShadowLog.clear();
    }

    /**
     * Messages logged under the tag, oldest first.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the main screen's page change and the cross-promo screen's event
        EventTracker.getInstance().trackScreenView(activity, "MAIN");
        Analytics.getTracker().reportEvent(activity, "cross_promo", "show", "settings", null);
        List<String> tracked = logged("DradatroCommonTracker");
        assertEquals(2, tracked.size());
        assertEquals("screen:MAIN", tracked.get(0));
        // The event line must start with category, action and label in this spacing; anything
        // after the label is not checked.
        assertTrue(tracked.get(1), tracked.get(1).startsWith("event: category:cross_promo   action: show  label: settings"));
        // Both accessors must return the same tracker instance, compared by reference.
        assertTrue(Analytics.getTracker() == FitnessConfigHelper.getTracker());

        // usage counts are handed on when the last started screen stops
        FitnessConfigHelper.getTracker().startTracking(activity);
        FitnessConfigHelper.getTracker().trackGoProClick(activity);
        // Until stopTracking, the click is only counted and not logged.
        assertTrue(logged("DradatroStats").isEmpty());
        FitnessConfigHelper.getTracker().stopTracking(activity);
        List<String> stats = logged("DradatroStats");
        assertEquals(1, stats.size());
        assertTrue(stats.get(0), stats.get(0).contains("go_pro.click=1"));
    }

    @Test
    public void rewardsSdkRunsOnlyInTheUsAndWhenSwitchedOn() {
        Bundle metaData = new Bundle();
        metaData.putString("KEY_SESSION_M", "rewards-app-id");
        // Puts the rewards app id into the package's application metadata, which the start log
        // line below echoes. Stopping first clears any session left from earlier.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        EventTracker.stop((Context) app);

        // switched off in the settings: no session even in the US
        assertTrue(EventTracker.isSupported(app));
        // The US locale alone gives support; availability also needs the setting switched on and
        // init called, as the next steps show.
        assertFalse(EventTracker.isAvailable(app));

        PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().obveFenEnabled.set(true);
        EventTracker.init();
        assertTrue(EventTracker.isAvailable(app));
        EventTracker.start(app);
        assertTrue(EventTracker.isPortalEnabled());
        EventTracker.getInstance().trackEvent("session_saved");
        // The start line carries the app id from the metadata, and each tracked event follows as
        // an action line.
        assertEquals("start rewards-app-id", logged("obvefen").get(0));
        assertEquals("action session_saved", logged("obvefen").get(1));
        EventTracker.stop((Context) app);

        // The setting is still on here, so only the German locale turns support off and stops
        // anything from being logged.
        RuntimeEnvironment.setQualifiers("de-rDE");
        ShadowLog.clear();
        assertFalse(EventTracker.isSupported(app));
        assertFalse(EventTracker.isAvailable(app));
        EventTracker.start(app);
        EventTracker.getInstance().trackEvent("session_saved");
        assertFalse(EventTracker.isPortalEnabled());
        assertTrue(logged("obvefen").isEmpty());
    }

    @Test
    public void behaviourCountersDecideWhenARuleIsShown() {
        // Drops the manager singleton so that getInstance builds a new one after the provider
        // below exists.
        ReflectionHelpers.setStaticField(BehaviourContentProviderManager.class, "instance", null);
        // Creates the app's content provider under this authority for the behaviour store.
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create("com.dradatro.android.pushup.progf.contentProvider.SQLite");
        Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
        SecondVisitRule rule = new SecondVisitRule();

        Tracker2.trackWithRule(SecondVisitRule.VISITS, host, rule);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is 1 after the first track: no match, so no showing.
        assertEquals(0, rule.shown);
        Tracker2.trackWithRule(SecondVisitRule.VISITS, host, rule);
        shadowOf(Looper.getMainLooper()).idle();
        // At a count of 2 the rule matches and shows exactly once.
        assertEquals(1, rule.shown);

        // an overlay's display counts in the same store
        UsageTracker.trackShown(SecondVisitRule.VISITS, app);
        // The overlay display raised the same counter from 2 to 3.
        assertEquals(3L, BehaviourContentProviderManager.getInstance(app).getBehaviour(SecondVisitRule.VISITS).getCount());
    }

    @Test
    public void installReferrerIsStoredInTestModeOnly() {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store");
        app.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        // The default configuration is not in test mode, so the broadcast stores nothing.
        assertNull(referrer());

        // Swaps the configuration inside the AppState singleton; this test does not undo the swap.
        ReflectionHelpers.setField(AppState.getInstance(), "projectConfiguration", new TestModeConfiguration());
        app.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=store", referrer());
    }

    private String referrer() {
        // Reads the shared-preferences file and key the referrer is stored under; returns null
        // when it is absent.
        return app.getSharedPreferences("AdXAppTracker", Context.MODE_PRIVATE).getString("referrer", null);
    }
}
