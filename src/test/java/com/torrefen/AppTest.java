/*
 * Checks the orientation rule that App applies to every activity. A plain framework Activity,
 * built once App is the running Application, requests portrait on the default configuration. It
 * requests unspecified under the sw600dp qualifier. The Activity itself sets nothing, so the value
 * it reports comes from outside it.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void phonesKeepEveryScreenInPortrait() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsTurnFreely() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
