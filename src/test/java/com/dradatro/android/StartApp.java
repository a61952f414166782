/*
 * Runs the app under Robolectric against a local backend. The class-level hooks start the backend
 * and point the webservice.baseUrl system property at it before any test, then clear the property
 * and stop the backend afterwards. The test finds the launcher through the package manager, builds
 * it, taps one button, and builds the activity that tap asked to start. print and collect turn
 * each screen into the list of its visible texts.
 */
package com.dradatro.android;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.LocalBackend;

import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.progf.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the README's start command: starts the backend stand-in, lets Robolectric
 * create the app, opens the manifest's launcher activity and prints what its screen shows, then taps
 * "Try the app" and prints what the screen that opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is given the pro configuration's app secret.
        backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("webservice.baseUrl");
        backend.stop();
    }

    @Test
    public void opensTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // setPackage limits the lookup to this app, so another app's launcher cannot be picked.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are read.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        print(activity);

        // a new user taps "Try the app"; the screen it opens is started as a device would
        activity.findViewById(R.id.login_try_app).performClick();
        // Idling runs what the click posted to the main looper. Robolectric records the start
        // intent instead of opening the screen, so getNextStartedActivity returns it, or null if
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(nextType, next).setup().get());
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + texts);
        // A screen with no visible text fails the test.
        assertFalse(texts.isEmpty());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so texts inside a
        // gone container never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
