/*
 * Checks the usage dialog that comes before a session: it opens with a training mode in its
 * intent, shows the push-up description, and its continue button finishes the dialog and starts
 * the portrait screen for that mode. The backend is started once for the class and its URL is
 * published through a system property. The LaunchPreferences singleton is cleared before each
 * test, so the stored dialog flag is read through a new instance, and shouldShowUsageDialog then
 * tells whether the dialog comes back.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.progf.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.LocalBackend;

/** The usage dialog before a session: continue starts it, an unchecked box dismisses the dialog for good. */
@RunWith(RobolectricTestRunner.class)
public class UsageDialogActivityTest {

    /**
     * Shared by every test in the class; set in startBackend and stopped in stopBackend.
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SessionTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        SessionTestSupport.stopBackend(backend);
    }

    @Before
    public void forgetLaunchPreferences() throws Exception {
        // Reflection clears the static instance field so the next getInstance builds a new object
        // for this test's application instead of reusing one from an earlier test.
        Field instance = LaunchPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The mode travels under the "pushUpType" extra, and setup runs the activity through create,
     * start and resume so its views are ready for clicks.
     */
    private static UsageDialogActivity open(TrainingMode mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsageDialogActivity.class).putExtra("pushUpType", mode);
        return Robolectric.buildActivity(UsageDialogActivity.class, intent).setup().get();
    }

    @Test
    public void continueStartsTheSessionAndTheBoxDecidesWhetherTheDialogComesBack() {
        LaunchPreferences preferences = LaunchPreferences.getInstance(RuntimeEnvironment.getApplication());
        UsageDialogActivity activity = open(TrainingMode.TRAINING);
        assertEquals(activity.getString(R.string.usage_description_pushups),
                ((TextView) activity.findViewById(R.id.dialog_usage_txt_description)).getText().toString());

        // box left checked: the session starts, the dialog stays on
        activity.findViewById(R.id.dialog_usage_continue).performClick();
        // Continue ends the dialog whether or not the box is checked; only the stored flag differs
        // between the two cases.
        assertTrue(activity.isFinishing());
        // TRAINING leads to PushUpTrainingActivityPortrait here, while RECORD leads to
        // PushUpRecordActivityPortrait below.
        assertEquals(PushUpTrainingActivityPortrait.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.shouldShowUsageDialog());

        // box unchecked: dismissed for good
        activity = open(TrainingMode.RECORD);
        // One click turns the box from its checked default to unchecked, and that is what makes
        // continue dismiss the dialog for good; the earlier preferences object sees the change
        // because no reset runs in between.
        activity.findViewById(R.id.dialog_usage_checkbox).performClick();
        activity.findViewById(R.id.dialog_usage_continue).performClick();
        assertEquals(PushUpRecordActivityPortrait.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preferences.shouldShowUsageDialog());
    }
}
