/*
 * Robolectric checks the schedule screen reached from the start screen. The schedule rows are read
 * in order through AppTestSupport helpers under its Setup rule. The test checks that live games
 * come first with their watch links, that a watch tap stores a stream link and headers in shared
 * preferences, and which screens the buttons open.
 */
package com.belvomex.shazukami.livefootball;

import static com.belvomex.shazukami.livefootball.AppTestSupport.describe;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Rule
    public final AppTestSupport.Setup setup = new AppTestSupport.Setup();

    /** The start screen's tap opens Schedule, as the app joins them. */
    public static Schedule openSchedule() {
        // The start screen is opened and tapped so that Schedule gets the same intent, with any
        // extras, that the app's own tap would give it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.linlayout).performClick();
        // getNextStartedActivity takes that intent off Robolectric's queue, so the Schedule built
        // here runs as the app would start it.
        return Robolectric.buildActivity(Schedule.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    public static String nextStarted(Activity activity) {
        // Each call takes the next started intent off the queue, so it must follow the click it
        // checks. If nothing was started, the null intent throws here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsLiveGamesFirstWithTheirWatchButtonsAndOpensPlayerFixturesAndHighlights() {
        Schedule schedule = openSchedule();
        List<View> rows = AppTestSupport.rows(schedule);
        // Four rows: two live games first, then the two later games by date and time, as the
        // assertions below spell out.
        assertEquals(4, rows.size());
        assertEquals("Premier League | Red United v Blue Athletic | 16:00, 17 December | North Stadium | LIVE | Watch | Link 2 | Link 3",
                describe(rows.get(0)));
        assertEquals("Cup | Gold City v Red United | 17:30, 17 December | Gold Arena | LIVE | Link 2", describe(rows.get(1)));
        assertEquals("Premier League | Green Rovers v Gold City | 15:00, 19 December | Riverside Park", describe(rows.get(2)));
        assertEquals("Premier League | Blue Athletic v Gold City | 13:00, 20 December | Blue Park", describe(rows.get(3)));

        // watch2 belongs to the first row, whose description lists Link 2 after Watch, so this
        // tests a second stream, not the default one.
        rows.get(0).findViewById(R.id.watch2).performClick();
        // The name LiveSpPref and mode 0 (private) must match what the app writes, or the reads
        // below give null.
        SharedPreferences preferences = schedule.getSharedPreferences("LiveSpPref", 0);
        assertEquals("http://127.0.0.1:8642/streams/united-athletic-2.m3u8", preferences.getString("mlinkstream", null));
        assertEquals("\n\nX-Stream-Key: mirror", preferences.getString("mheaders", null));
        assertEquals(PlayerActivity.class.getName(), nextStarted(schedule));

        // Each button click is checked at once, because nextStarted reads one queued intent per
        // call, in order.
        schedule.findViewById(R.id.fixturesbtn).performClick();
        assertEquals(Fixture.class.getName(), nextStarted(schedule));
        schedule.findViewById(R.id.highlightsbtn).performClick();
        assertEquals(Highlights.class.getName(), nextStarted(schedule));
    }
}
