/*
 * Robolectric tests for Highlights, which reads its items from response.highlights, uses each
 * item's highlights_url as the stream, and requires the channel key even when its stream is empty.
 * The additional_links cases mirror Fixture's, except how a single short link is treated. The last
 * test calls leaguestarted from com.alrinor.utile with a default locale that uses a different
 * calendar, and checks the value it stores.
 */
package com.belvomex.shazukami.livefootball;

import static com.belvomex.shazukami.livefootball.AppTestSupport.describe;
import static com.belvomex.shazukami.livefootball.AppTestSupport.game;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.alrinor.utile;
import com.belvomex.shazukami.livefootball.model.Game;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {
    @Rule
    public final AppTestSupport.Setup setup = new AppTestSupport.Setup();

    /**
     * Builds {ok: true, response: {highlights: [entries]}}, the shape Highlights expects.
     */
    private static JSONObject highlights(JSONObject... entries) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject entry : entries) {
            list.put(entry);
        }
        return new JSONObject().put("ok", true).put("response", new JSONObject().put("highlights", list));
    }

    @Test
    public void highlightsOpenFromScheduleAndTheirWatchButtonPlaysTheHighlight() {
        Schedule schedule = ScheduleTest.openSchedule();
        schedule.findViewById(R.id.highlightsbtn).performClick();
        Highlights highlights = Robolectric.buildActivity(Highlights.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        List<View> rows = AppTestSupport.rows(highlights);
        assertEquals(3, rows.size());
        assertEquals("Cup | Red United v Blue Athletic | 17 December 2026 | North Stadium | Watch", describe(rows.get(0)));
        assertEquals("Premier League | Gold City v Green Rovers | 14 December 2026 | Gold Arena | Watch", describe(rows.get(1)));
        assertEquals("Premier League | Blue Athletic v Green Rovers | 10 December 2026 | Blue Park | Watch", describe(rows.get(2)));
        assertEquals("country_restriction=US", AppTestSupport.requestTo("/highlights").body);

        // Tapping the second row's Watch stores that item's highlights_url and header string, then
        // starts PlayerActivity.
        rows.get(1).findViewById(R.id.watch).performClick();
        SharedPreferences preferences = highlights.getSharedPreferences("LiveSpPref", 0);
        assertEquals("http://127.0.0.1:8642/streams/city-rovers-highlights.m3u8", preferences.getString("mlinkstream", null));
        assertEquals("\n\nX-Stream-Key: replay", preferences.getString("mheaders", null));
        assertEquals(PlayerActivity.class.getName(), ScheduleTest.nextStarted(highlights));
    }

    @Test
    public void entriesComeFromResponseHighlightsAndNeedTheChannelStream() throws Exception {
        AppTestSupport.network("WIFI", false);
        // Offline, so processmydata's input is the only data.
        Highlights highlights = Robolectric.buildActivity(Highlights.class).setup().get();
        // Every channel stream here is empty, yet all five items are kept.
        highlights.processmydata(highlights(game("pair", "", "a;xyz,b;http://a.example/2", 0),
                game("single", "", "ab;xyz", 1), game("trailing comma", "", "a;http://a.example/1,", 1),
                game("no semicolon", "", "a http://a.example/1,b;http://a.example/2", 1), game("bare", "", "http://a.example/1", 1)));
        Game single = highlights.matchList.get(0);
        // The pair was sent first but sits last, because it is the only one with is_live 0 and the
        // live items move ahead.
        Game pair = highlights.matchList.get(4);
        assertEquals("http://127.0.0.1:8642/streams/single.m3u8", single.getMatchStream());
        // one link without a comma is taken whatever its length; in a pair a short one is dropped
        assertEquals("xyz", single.getAdditionLink1());
        assertEquals("", pair.getAdditionLink1());
        assertEquals("http://a.example/2", pair.getAdditionLink2());
        // an entry without ';' or a missing second entry gives no link
        assertEquals(Arrays.asList("http://a.example/1", "", "", "http://a.example/2", "", ""), highlights.matchList.subList(1, 4).stream()
                .flatMap(game -> Stream.of(game.getAdditionLink1(), game.getAdditionLink2())).collect(Collectors.toList()));

        JSONObject noStream = game("no stream", "", JSONObject.NULL, 1);
        // Removing channel entirely is a parsing error, even though highlights play from
        // highlights_url.
        noStream.remove("channel");
        highlights.processmydata(highlights(noStream));
        assertEquals("Data parsing error", ShadowToast.getTextOfLatestToast());
        // The failed parse leaves the five earlier items in place.
        assertEquals(5, highlights.matchList.size());
    }

    @Test
    public void connectingInTheWifiSettingsFetchesTheHighlightsOnReturn() {
        AppTestSupport.returnFromWifiSettings(Highlights.class);
    }

    @Test
    public void leagueStartedIsStoredAfterTheCutoffDayWhateverTheDeviceCalendar() {
        Locale locale = Locale.getDefault();
        try {
            // this locale writes today's year as 8, its Japanese era year
            Locale.setDefault(Locale.forLanguageTag("ja-JP-u-ca-japanese"));
            utile.leaguestarted(RuntimeEnvironment.getApplication());
        } finally {
            Locale.setDefault(locale);
        }
        // The stored leaguestarted value must not depend on the default locale's calendar.
        assertEquals("yhangi", RuntimeEnvironment.getApplication().getSharedPreferences("LiveSpPref", 0)
                .getString("leaguestarted", null));
    }
}
