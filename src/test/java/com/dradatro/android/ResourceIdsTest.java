/*
 * Checks under Robolectric that numeric resource ids held as constants in the ads and gamification
 * code resolve in the app's resources. Each id must resolve to the resource type the assertion
 * names; a mismatch fails with the type actually found.
 */
package com.dradatro.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.dradatro.android.ads.AdLayoutIds;
import com.dradatro.android.gamification.ColorResources;
import com.dradatro.android.gamification.DrawableResources;
import com.dradatro.android.gamification.LayoutResources;
import com.dradatro.android.gamification.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric resource ids written in the code name resources of the right type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
    @Test
    public void numericIdsInCodeResolve() {
        // getResourceTypeName throws Resources.NotFoundException for an id that names nothing, so
        // such an id fails the test with an exception rather than an assertion message.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("color", res.getResourceTypeName(ColorResources.leaderboardColor));
        assertEquals("drawable", res.getResourceTypeName(DrawableResources.emptyStateIcon));
        // Both LayoutResources ids are expected to be dimen resources, not layouts.
        assertEquals("dimen", res.getResourceTypeName(LayoutResources.badgeLayout));
        assertEquals("dimen", res.getResourceTypeName(LayoutResources.rowLayout));
        assertEquals("string", res.getResourceTypeName(StringResources.shareMessage));
        assertEquals("string", res.getResourceTypeName(StringResources.shareTitle));
        assertEquals("id", res.getResourceTypeName(AdLayoutIds.layoutId));
    }
}
