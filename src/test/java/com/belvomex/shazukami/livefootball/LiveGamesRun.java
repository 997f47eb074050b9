package com.belvomex.shazukami.livefootball;

import android.view.View;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * README's start command, not part of the test run: the stand-in server started, then the app
 * from StartActivity on a Wi-Fi network, the start screen tapped and the live games screen
 * printed as a user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGamesRun {

    @Test
    public void run() throws Exception {
        AppServer.start(Paths.get("stubs/server-data"));
        AppTestSupport.network("WIFI", true);
        Schedule schedule = ScheduleTest.openSchedule();
        System.out.println("Live games (league | teams | time | venue | live tag | watch buttons):");
        for (View row : AppTestSupport.rows(schedule)) {
            System.out.println("  " + AppTestSupport.describe(row));
        }
    }
}
