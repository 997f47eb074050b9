/*
 * Robolectric tests for Fixture, the games screen that Schedule extends. They cover opening the
 * list from Schedule, parsing additional_links, filtering and ordering, the country retry on
 * server errors, time conversion, bad items, and the offline dialogs. Most tests build a Fixture
 * offline so its onCreate fetches nothing, call processmydata with a body built by response and
 * AppTestSupport.game, then read matchList or the laid-out rows. Tests that use the server rely on
 * AppTestSupport.Setup to start it, clear its log and set UTC before each one.
 */
package com.belvomex.shazukami.livefootball;

import static com.belvomex.shazukami.livefootball.AppTestSupport.click;
import static com.belvomex.shazukami.livefootball.AppTestSupport.describe;
import static com.belvomex.shazukami.livefootball.AppTestSupport.game;
import static com.belvomex.shazukami.livefootball.AppTestSupport.latestDialog;
import static com.belvomex.shazukami.livefootball.AppTestSupport.requests;
import static com.belvomex.shazukami.livefootball.AppTestSupport.rows;
import static com.belvomex.shazukami.livefootball.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvomex.shazukami.livefootball.model.Game;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixtureTest {
    @Rule
    public final AppTestSupport.Setup setup = new AppTestSupport.Setup();

    /** A Fixture that fetched nothing: no network, so only the dialog shows. */
    private static Fixture offlineFixture() {
        // With WIFI down, the screen shows the connect dialog instead of fetching, so the test's
        // processmydata call is the only data it gets.
        AppTestSupport.network("WIFI", false);
        return Robolectric.buildActivity(Fixture.class).setup().get();
    }

    /**
     * Builds the shape processmydata reads here, {ok: true, response: [items]}; Highlights reads
     * response.highlights instead.
     */
    static JSONObject response(JSONObject... games) throws Exception {
        return new JSONObject().put("ok", true).put("response", new JSONArray(Arrays.asList(games)));
    }

    private static List<String> teams(List<Game> games) {
        return games.stream().map(Game::getTeamOneName).collect(Collectors.toList());
    }

    @Test
    public void fixturesOpenFromScheduleLiveFirstWithLiveTagAndNoWatchButtons() {
        Schedule schedule = ScheduleTest.openSchedule();
        schedule.findViewById(R.id.fixturesbtn).performClick();
        // Clears the log after Schedule's own fetch, so the /games request checked at the end is
        // the one the new Fixture makes.
        requests.clear();
        // Built from the intent Schedule started, the way the system would launch it.
        Fixture fixture = Robolectric.buildActivity(Fixture.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        List<View> rows = rows(fixture);
        assertEquals(4, rows.size());
        assertEquals("Premier League | Red United v Blue Athletic | 16:00, 17 December | North Stadium | LIVE", describe(rows.get(0)));
        assertEquals("Cup | Gold City v Red United | 17:30, 17 December | Gold Arena | LIVE", describe(rows.get(1)));
        assertEquals("Premier League | Green Rovers v Gold City | 15:00, 19 December | Riverside Park", describe(rows.get(2)));
        assertEquals("Premier League | Blue Athletic v Gold City | 13:00, 20 December | Blue Park", describe(rows.get(3)));
        // The first fetch posts country_restriction=US as its body.
        assertEquals("country_restriction=US", AppTestSupport.requestTo("/games").body);
    }

    @Test
    public void additionalLinksAreReadByTheirRules() throws Exception {
        Fixture fixture = offlineFixture();
        fixture.processmydata(response(
                game("single", "s", "Server 2;http://a.example/1", 1),
                game("pair", "s", "A;http://a.example/1,B; http://a.example/2 ", 1),
                game("short", "s", "A;abc,B;http://a.example/2", 1),
                game("none", "s", JSONObject.NULL, 1),
                game("trailing comma", "s", "A;http://a.example/1,", 1),
                game("no semicolon", "s", "A http://a.example/1,B;http://a.example/2", 1),
                game("bare", "s", "http://a.example/1", 1)));
        List<Game> games = fixture.matchList;
        // A single entry with no comma: the part after ';' fills link 1 and link 2 stays empty.
        assertEquals(Arrays.asList("http://a.example/1", ""), Arrays.asList(games.get(0).getAdditionLink1(), games.get(0).getAdditionLink2()));
        assertEquals(Arrays.asList("http://a.example/1", "http://a.example/2"), Arrays.asList(games.get(1).getAdditionLink1(), games.get(1).getAdditionLink2()));
        // In a pair, the short "abc" is dropped, but its partner still fills slot 2; each entry
        // keeps its own slot.
        assertEquals(Arrays.asList("", "http://a.example/2"), Arrays.asList(games.get(2).getAdditionLink1(), games.get(2).getAdditionLink2()));
        // JSON null gives two empty strings, not nulls.
        assertEquals(Arrays.asList("", ""), Arrays.asList(games.get(3).getAdditionLink1(), games.get(3).getAdditionLink2()));
        // an entry without ';' or a missing second entry gives no link
        assertEquals(Arrays.asList("http://a.example/1", ""), Arrays.asList(games.get(4).getAdditionLink1(), games.get(4).getAdditionLink2()));
        assertEquals(Arrays.asList("", "http://a.example/2"), Arrays.asList(games.get(5).getAdditionLink1(), games.get(5).getAdditionLink2()));
        assertEquals(Arrays.asList("", ""), Arrays.asList(games.get(6).getAdditionLink1(), games.get(6).getAdditionLink2()));
    }

    @Test
    public void playStoreGamesAreLeftOutAndLiveGamesComeFirstInServerOrder() throws Exception {
        Fixture fixture = offlineFixture();
        // A Google Play store URL drops the item, whether it is the channel stream or sits inside
        // additional_links.
        fixture.processmydata(response(
                game("first", "s", JSONObject.NULL, 0),
                game("store stream", "https://play.google.com/store/apps/details?id=x", JSONObject.NULL, 1),
                game("store link", "s", "Get;https://play.google.com/store/apps/details?id=x", 1),
                game("live one", "s", JSONObject.NULL, 1),
                game("second", "s", JSONObject.NULL, 0),
                game("live two", "s", JSONObject.NULL, 1)));
        // The live items move ahead while both groups keep their server order. This is a stable
        // split, not a sort by time.
        assertEquals(Arrays.asList("live one", "live two", "first", "second"), teams(fixture.matchList));
        // Four rows show the adapter received the filtered list, not all six items.
        assertEquals(4, rows(fixture).size());
    }

    @Test
    public void retriesOnceWithPkThenShowsServerError() {
        // Only requests whose body names US fail, so the PK retry gets the normal answer.
        AppTestSupport.failWhen = request -> request.body.contains("US");
        Fixture fixture = Robolectric.buildActivity(Fixture.class).setup().get();
        assertEquals(4, rows(fixture).size());
        // Exactly one retry follows the failure, and it switches the country to PK.
        assertEquals(Arrays.asList("country_restriction=US", "country_restriction=PK"), requests.stream()
                .filter(request -> request.path.equals("/games")).map(request -> request.body).collect(Collectors.toList()));

        requests.clear();
        // With every request failing, US and then PK are tried, with no third attempt, and then
        // the toast shows.
        AppTestSupport.failWhen = request -> true;
        Fixture failing = Robolectric.buildActivity(Fixture.class).setup().get();
        AppTestSupport.waitUntil(() -> "Server side Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, requests.size());
        // No adapter is set on failure, so the list stays empty.
        assertNull(((RecyclerView) failing.findViewById(R.id.secdulerecycler)).getAdapter());
    }

    @Test
    public void serverTimeIsReadInKarachiAndShownInTheDeviceZone() {
        Fixture fixture = offlineFixture();
        assertEquals("15:00, 17 December", fixture.localDateTime("2026-12-17 20:00:00"));
        // 02:00 in Karachi is 21:00 UTC on the previous day, so the shown date moves back one day.
        assertEquals("16 December 2026", fixture.localDate("2026-12-17 02:00:00"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Tokyo is four hours ahead of Karachi, so 20:00 becomes midnight on the next day.
        assertEquals("00:00, 18 December", fixture.localDateTime("2026-12-17 20:00:00"));
        // Text not in the year-month-day hour:minute:second form returns the zero placeholder
        // instead of throwing.
        assertEquals("0000-00-00 00:00:00", fixture.localDateTime("17.12.2026 20:00"));
    }

    @Test
    public void itemMissingAKeyGivesParsingErrorAndOkFalseShowsNothing() throws Exception {
        Fixture fixture = offlineFixture();
        JSONObject bad = game("bad", "s", JSONObject.NULL, 1);
        // One item lacking venue fails the whole response: the good item before it is not shown
        // either.
        bad.remove("venue");
        fixture.processmydata(response(game("good", "s", JSONObject.NULL, 1), bad));
        assertEquals("Data parsing error", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) fixture.findViewById(R.id.secdulerecycler)).getAdapter());

        Fixture notOk = offlineFixture();
        notOk.processmydata(response(game("good", "s", JSONObject.NULL, 1)).put("ok", false));
        assertNull(((RecyclerView) notOk.findViewById(R.id.secdulerecycler)).getAdapter());
        // With ok false, no adapter is set and the loading spinner stays visible.
        assertEquals(View.VISIBLE, notOk.findViewById(R.id.linlaHeaderProgress).getVisibility());
    }

    @Test
    public void connectingInTheWifiSettingsFetchesTheGamesOnReturn() {
        AppTestSupport.returnFromWifiSettings(Fixture.class);
    }

    @Test
    public void withoutNetworkNothingIsFetchedAndBackOffersRatingOrQuit() throws Exception {
        Fixture fixture = offlineFixture();
        AlertDialog connect = latestDialog();
        assertEquals("Connect to Wifi/Internet or Quit", text(connect, android.R.id.message));
        // Not cancelable, so back or a tap outside cannot dismiss it.
        assertFalse(shadowOf(connect).isCancelable());
        // The sleep and the idle give a background fetch time to start, so an empty log shows none
        // was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests.isEmpty());

        // Back opens the thank-you dialog: its negative button rates the app, its positive button
        // quits.
        fixture.onBackPressed();
        AlertDialog thanks = latestDialog();
        assertEquals("Thank You!", text(thanks, androidx.appcompat.R.id.alertTitle));
        click(thanks, DialogInterface.BUTTON_NEGATIVE);
        Intent rate = shadowOf(fixture).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.belvomex.shazukami.livefootball", rate.getDataString());

        // no app store on the device: the store's web page opens instead
        String web = "https://play.google.com/store/apps/details?id=com.belvomex.shazukami.livefootball";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(fixture.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, an intent no app resolves makes the start fail, so the market
        // intent is refused and the web page, registered to a browser, opens instead.
        shadowOf(fixture.getApplication()).checkActivities(true);
        fixture.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(web, shadowOf(fixture).getNextStartedActivity().getDataString());
        // Rating leaves the screen open; only the positive button finishes it.
        assertFalse(fixture.isFinishing());
        fixture.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(fixture.isFinishing());
    }
}
