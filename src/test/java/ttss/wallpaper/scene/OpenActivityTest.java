/*
 * Checks that opening the screen shows the hint toast, starts the live-wallpaper chooser for a
 * result, and closes the screen only when the result for that chooser request comes back.
 */
package ttss.wallpaper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {
    @Test
    public void showsAHintOpensTheChooserAndClosesWhenItReturns() {
        OpenActivity activity = Robolectric.buildActivity(OpenActivity.class).setup().get();
        assertEquals("Please select 'Chinese Painting'", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", chooser.intent.getAction());

        // A result carrying a different request code is ignored, so the screen stays open.
        activity.onActivityResult(chooser.requestCode + 1, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        // Even a cancelled result with an empty intent finishes the screen once it matches the
        // chooser's request.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(activity.isFinishing());
    }
}
