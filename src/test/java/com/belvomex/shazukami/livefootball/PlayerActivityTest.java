/*
 * Tests PlayerActivity by storing a stream URL and header string in LiveSpPref, as a watch button
 * does, then starting the player. Each test then inspects the request the local server recorded
 * for that path. They cover which headers are sent, the User-Agent chosen, and the toast and
 * finish when the stream is missing.
 */
package com.belvomex.shazukami.livefootball;

import static com.belvomex.shazukami.livefootball.AppTestSupport.requestTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The User-Agent the player sends with header strings like those used here, as opposed to the
     * agent for a short string.
     */
    private static final String BROWSER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36";

    @Rule
    public final AppTestSupport.Setup setup = new AppTestSupport.Setup();

    /** Stores the stream as a watch button does, then opens the player. */
    private static PlayerActivity play(String path, String headers) {
        // commit, so the values are written before the player's onCreate reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("LiveSpPref", 0).edit()
                .putString("mlinkstream", "http://127.0.0.1:8642" + path).putString("mheaders", headers).commit();
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @Test
    public void requestsTheStoredStreamWithTheStoredHeadersWhileTheSpinnerShows() {
        // Two newlines, then ';'-separated Name: value pairs, each of which becomes a request
        // header.
        PlayerActivity player = play("/streams/match.m3u8", "\n\nX-Stream-Key: north;X-Client: livefootball;Referer: http://127.0.0.1:8642/watch");
        AppTestSupport.Request request = requestTo("/streams/match.m3u8");
        assertEquals("north", request.headers.getFirst("X-Stream-Key"));
        assertEquals("http://127.0.0.1:8642/watch", request.headers.getFirst("Referer"));
        assertEquals("livefootball", request.headers.getFirst("X-Client"));
        assertEquals(BROWSER_AGENT, request.headers.getFirst("User-Agent"));
        // The spinner shows while the stream loads.
        AppTestSupport.waitUntil(() -> player.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void headersNeedTheBlankLineAndShortOnesGetTheAppAgent() {
        play("/streams/plain.m3u8", "X-Stream-Key: north");
        AppTestSupport.Request plain = requestTo("/streams/plain.m3u8");
        // Without the leading blank line the pair is not sent, though the browser agent still is.
        assertNull(plain.headers.getFirst("X-Stream-Key"));
        assertEquals(BROWSER_AGENT, plain.headers.getFirst("User-Agent"));

        play("/streams/short.m3u8", "none");
        // A string as short as "none" switches to an agent that starts with mediaPlayerhttp/.
        assertTrue(requestTo("/streams/short.m3u8").headers.getFirst("User-Agent").startsWith("mediaPlayerhttp/"));
    }

    @Test
    public void aStreamTheServerLacksClosesTheScreenWithAToast() {
        PlayerActivity player = play("/streams/missing.m3u8", "");
        // The server has no such file, so the player finishes itself.
        AppTestSupport.waitUntil(player::isFinishing);
        assertEquals("Server is not responding", ShadowToast.getTextOfLatestToast());
    }
}
