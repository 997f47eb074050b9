/*
 * Runs a JDK HttpServer on the loopback address at AppServer.PORT, serving AppServer's handler
 * over stubs/server-data. A filter records each request into requests and answers 500 to those
 * that failWhen matches. Setup is the JUnit rule each test class uses: before every test it marks
 * WIFI connected, sets the default zone to UTC, and starts the server or clears its log. The
 * server is created once per JVM and reused. waitUntil drives Robolectric's main looper until a
 * condition holds, and the screen helpers build on it to turn dialogs and RecyclerView rows into
 * text the tests compare.
 */
package com.belvomex.shazukami.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

/** The stand-in server on the app's port, recording each request, and what the tests read off the screens. */
public class AppTestSupport {

    /**
     * One recorded request: the URI path without its query, the body decoded as UTF-8, and the
     * request headers.
     */
    public static class Request {
        public final String path;
        public final String body;
        public final Headers headers;

        Request(String path, String body, Headers headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }
    }

    /**
     * A copy-on-write list because the server thread adds entries while the test thread streams
     * over it.
     */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Requests it matches get a 500 instead of the stand-in's answer. */
    public static volatile Predicate<Request> failWhen;
    /**
     * Created on the first startServer call and never stopped, so every later test in the JVM
     * shares it.
     */
    private static HttpServer server;

    /** Before each test: a connected WIFI network, the stand-in server started or cleared, the device in UTC. */
    public static class Setup extends ExternalResource {
        /**
         * Captured when the rule is constructed, before before() switches to UTC, so after() can
         * restore the zone the JVM had.
         */
        private final TimeZone zone = TimeZone.getDefault();

        @Override
        protected void before() throws IOException {
            network("WIFI", true);
            // UTC makes converted times predictable: an item at 20:00 Karachi time (UTC+5) shows
            // as 15:00.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            startServer();
        }

        @Override
        protected void after() {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * synchronized so two callers cannot both see server as null and try to bind the same port
     * twice.
     */
    private static synchronized void startServer() throws IOException {
        // The log and the failure rule are reset even when the server already runs, so nothing
        // carries over from an earlier test.
        requests.clear();
        failWhen = null;
        if (server != null) {
            return;
        }
        // Backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppServer.PORT), 0);
        server.createContext("/", AppServer.handler(Paths.get("stubs/server-data"))).getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                // The request body can be read only once, so it is read here for the log and
                // handed back to the handler further down.
                byte[] body = exchange.getRequestBody().readAllBytes();
                Request request = new Request(exchange.getRequestURI().getPath(),
                        new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders());
                requests.add(request);
                // Read once into a local, so the null check and the test call use the same
                // predicate even if a test swaps it between them.
                Predicate<Request> failing = failWhen;
                if (failing != null && failing.test(request)) {
                    // A length of -1 sends the status with no body.
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                // Fresh input over the same bytes so the handler can read the body again; null
                // leaves the output stream as it was.
                exchange.setStreams(new ByteArrayInputStream(body), null);
                chain.doFilter(exchange);
            }

            @Override
            public String description() {
                return "records requests";
            }
        });
        server.start();
    }

    /**
     * Returns the earliest request with exactly this path. get() cannot throw here, because
     * waitUntil fails the test first if no such request arrives.
     */
    public static Request requestTo(String path) {
        waitUntil(() -> requests.stream().anyMatch(r -> r.path.equals(path)));
        return requests.stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    /** Runs the main looper, moving the clock on, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock limit of 20 seconds. Each pass advances the looper by 50 ms of fake time and
        // sleeps 10 ms of real time, which lets work on other threads, such as HTTP calls, finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes the device's networks: a disconnected MOBILE one and this one. */
    public static void network(String typeName, boolean connected) {
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both slots are written each time, so no state left over from an earlier call survives;
        // only the WIFI slot takes the given name and state.
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo("MOBILE", false));
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(typeName, connected));
    }

    private static NetworkInfo networkInfo(String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, 0, 0, true, connected);
        // ShadowNetworkInfo.newInstance takes no type name, so the field is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** Opens the screen offline, takes Settings in the connect dialog, connects there and comes back: the list loads. */
    public static void returnFromWifiSettings(Class<? extends Activity> screen) {
        // Starting offline makes the screen show the connect dialog instead of fetching.
        network("WIFI", false);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        network("WIFI", true);
        // The pause, stop, restart, resume cycle matches coming back from the settings app; the
        // list can load only if the screen fetches on this path.
        controller.pause().stop().restart().resume();
        assertFalse(rows(controller.get()).isEmpty());
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the work the click posted, such as dismissing the dialog or starting an activity,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list's adapter and lays the list out: its rows, in order. */
    public static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.secdulerecycler);
        waitUntil(() -> list.getAdapter() != null);
        // Laid out at a fixed 1080 by 20000 pixels so every row gets a view holder.
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, so a list
        // taller than this would throw below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** A row as a user reads it: league, teams, time, venue, the live tag and the watch buttons shown. */
    public static String describe(View row) {
        StringBuilder line = new StringBuilder();
        line.append(text(row, R.id.league_name)).append(" | ").append(text(row, R.id.team_one_name))
                .append(" v ").append(text(row, R.id.team_two_name)).append(" | ").append(text(row, R.id.date))
                .append(" | ").append(text(row, R.id.venue1));
        // isShown is false when the view or any ancestor is not visible.
        if (row.findViewById(R.id.live_tag).isShown()) {
            line.append(" | LIVE");
        }
        // Only the watch buttons that are shown are appended, in the order watch, watch2, watch3,
        // each by its label.
        for (int id : new int[] {R.id.watch, R.id.watch2, R.id.watch3}) {
            if (row.findViewById(id).isShown()) {
                line.append(" | ").append(text(row, id));
            }
        }
        return line.toString();
    }

    /** A server item with the keys Fixture and Highlights read; links is a string or JSONObject.NULL. */
    public static JSONObject game(String team, String stream, Object links, int live) throws JSONException {
        return new JSONObject()
                .put("league", new JSONObject().put("name", "League").put("icon", "league.png"))
                .put("team_one", new JSONObject().put("name", team).put("logo", "team_red.png"))
                .put("team_two", new JSONObject().put("name", "Visitors").put("logo", "team_blue.png"))
                .put("date", "2026-12-17").put("time", "20:00:00").put("venue", "Ground")
                .put("channel", new JSONObject().put("stream", stream)).put("additional_links", links)
                .put("highlights_url", "http://127.0.0.1:8642/streams/" + team + ".m3u8")
                .put("primary_headers", "").put("other_headers", "").put("is_live", live);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
