/*
 * Robolectric tests of the start screen: what a tap does with and without a usable network, and
 * what back does. Each test builds the activity fresh under the AppTestSupport Setup rule, then
 * checks the started intent or the latest dialog and whether the activity is finishing.
 */
package com.belvomex.shazukami.livefootball;

import static com.belvomex.shazukami.livefootball.AppTestSupport.click;
import static com.belvomex.shazukami.livefootball.AppTestSupport.latestDialog;
import static com.belvomex.shazukami.livefootball.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public final AppTestSupport.Setup setup = new AppTestSupport.Setup();

    @Test
    public void tapWithNetworkOpensSchedule() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.linlayout).performClick();
        // With the Setup rule's default network, a tap starts Schedule at once and shows no dialog
        // first.
        assertEquals(Schedule.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapWithoutWifiOrMobileShowsConnectDialogWhoseQuitFinishes() {
        // An ETHERNET connection that is up still counts as neither Wifi nor mobile, so the tap
        // must block the way to Schedule.
        AppTestSupport.network("ETHERNET", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.linlayout).performClick();
        // A null next intent means the tap started nothing before the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = latestDialog();
        assertEquals("Connect to Wifi/Internet or Quit", text(dialog, android.R.id.message));
        // Not cancelable, so back or an outside touch cannot dismiss it; only its buttons leave
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button is the quit choice, and it finishes the activity rather than just
        // closing the dialog.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsThankYouDialogWhoseQuitFinishes() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back shows a dialog instead of leaving straight away, so the activity must not be
        // finishing until the dialog is answered.
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("Thank You!", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertFalse(activity.isFinishing());
        // Here the positive button quits, unlike the connect dialog, where quitting is the
        // negative button.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
