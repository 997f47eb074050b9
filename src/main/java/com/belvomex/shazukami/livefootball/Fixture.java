/*
 * Downloads the match list from a server, turns each JSON entry into a Game, and shows the entries
 * in a RecyclerView with live matches first. onCreate checks connectivity and either calls
 * fetchGames or shows a dialog; a failed request is retried once through checkagain with a
 * different country_restriction value, and both requests feed processmydata, which builds
 * matchList and hands it to setAdapter. Tapping one of a card's three links stores that link's
 * stream URL and headers in the "LiveSpPref" preferences, may show an interstitial ad, and starts
 * PlayerActivity. The static fixclick counter links clicks to ad display, and openedWifiSettings
 * links the connect dialog to onRestart.
 */
package com.belvomex.shazukami.livefootball;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.belvomex.shazukami.livefootball.adpter.RecyclerViewFixtureAdapter;
import com.belvomex.shazukami.livefootball.model.Game;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the fetched matches and opens the player; it also overrides back to show a
 * rate-or-quit dialog.
 */
public class Fixture extends AppCompatActivity {
    /**
     * Static, so the count is shared by every Fixture instance and lasts as long as the process
     * does.
     */
    public static int fixclick = 0;
    RecyclerViewFixtureAdapter adapter;
    SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;
    LinearLayout lin;
    SharedPreferences mysharedPref;
    LinearLayout progressbar;
    private RecyclerView recyclerview;
    /**
     * Rewritten for each parsed item and read at the end of that item's loop pass, so its value
     * only means something within one pass.
     */
    public boolean containDownloadlink = false;
    // Set when the connect dialog opens the Wi-Fi settings, so onRestart checks again.
    boolean openedWifiSettings = false;
    /**
     * Only ever appended to in processmydata and never cleared there.
     */
    public ArrayList<Game> matchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getSupportActionBar returns null when the theme has no action bar; catching the
        // exception lets the layout still load, though the keep-screen-on flag is then skipped.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.scedule);
        this.recyclerview = findViewById(R.id.secdulerecycler);
        this.progressbar = findViewById(R.id.linlaHeaderProgress);
        this.progressbar.setVisibility(View.VISIBLE);
        // The editor made here is the one the link clicks write to.
        this.mysharedPref = getSharedPreferences("LiveSpPref", Context.MODE_PRIVATE);
        this.editor = this.mysharedPref.edit();
        // The ad is created and loaded whether or not a network is present.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbinterst));
        // Without a connection nothing is fetched, and the progress bar stays visible behind the
        // dialog until a network is connected in the Wi-Fi settings (see onRestart).
        if (haveNetworkConnection()) {
            fetchGames();
        } else {
            showDialog();
        }
        // Every callback is empty; showfbInterst asks isAdLoaded instead of waiting for
        // onAdLoaded.
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * First request; its listener sends a response to processmydata, and an error triggers one
     * retry through checkagain.
     */
    public void fetchGames() {
        AndroidNetworking.post(getResources().getString(R.string.ffgamepc)).addBodyParameter("country_restriction", "US").setTag("Games").build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Fixture.this.processmydata(response);
            }

            // The bar is hidden here only for checkagain to show it again at once.
            @Override
            public void onError(ANError error) {
                Fixture.this.progressbar.setVisibility(View.GONE);
                Fixture.this.checkagain();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The retry sends the same request with country_restriction "PK"; if it also fails, a toast
     * ends the attempt and no further retry is made.
     */
    public void checkagain() {
        this.progressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.post(getResources().getString(R.string.ffgamepc)).addBodyParameter("country_restriction", "PK").setTag("Games").build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Fixture.this.processmydata(response);
            }

            @Override
            public void onError(ANError error) {
                Fixture.this.progressbar.setVisibility(View.GONE);
                Toast.makeText(Fixture.this, "Server side Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null response does nothing. When "ok" is false nothing is listed and the progress bar is
     * left as it is. Any missing key or wrong type in any item throws JSONException and stops the
     * whole pass, so the list is not shown even if earlier items were added.
     */
    public void processmydata(JSONObject response) {
        if (response == null) {
            return;
        }
        try {
            if (response.getBoolean("ok")) {
                JSONArray games = response.getJSONArray("response");
                int length = games.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = games.getJSONObject(i);
                    // Read as a string, so a JSON null comes back as the text "null", which the
                    // check below compares against.
                    String additionalLinks = item.getString("additional_links");
                    String leagueName = item.getJSONObject("league").getString("name");
                    String leagueIcon = item.getJSONObject("league").getString("icon");
                    String teamOneName = item.getJSONObject("team_one").getString("name");
                    String teamTwoName = item.getJSONObject("team_two").getString("name");
                    String teamOneLogo = item.getJSONObject("team_one").getString("logo");
                    String teamTwoLogo = item.getJSONObject("team_two").getString("logo");
                    // Date and time are joined as "yyyy-MM-dd HH:mm:ss" for the two converters; a
                    // string that fails to parse becomes the placeholder "0000-00-00 00:00:00".
                    String localDate = localDate(item.getString("date") + " " + item.getString("time"));
                    String localDateTime = localDateTime(item.getString("date") + " " + item.getString("time"));
                    String venue = item.getString("venue");
                    String stream = item.getJSONObject("channel").getString("stream").trim();
                    // Matches whose links point to the Play Store are left out of the list
                    this.containDownloadlink = stream.contains("play.google.com");
                    String link1 = "";
                    String link2 = "";
                    // An item is skipped if either its stream or its additional links mention
                    // play.google.com.
                    if (!additionalLinks.equals("null")) {
                        if (additionalLinks.contains("play.google.com")) {
                            this.containDownloadlink = true;
                        } else {
                            String links = item.getString("additional_links");
                            // Strings of five characters or fewer give no links. Example:
                            // "a;abcde,b;fghij" splits into "a;abcde" and "b;fghij", giving link1
                            // "abcde" and link2 "fghij"; "a;abcde" alone gives link1 "abcde".
                            if (links.length() > 5) {
                                // Entries are comma separated; the part after ';' is the link.
                                // An entry without ';', or none after a trailing comma, gives "".
                                if (links.contains(",")) {
                                    // The -1 limit keeps a trailing empty part, so parts[1] exists
                                    // whenever the string holds a comma.
                                    String[] parts = links.split(",", -1);
                                    String[] firstEntry = parts[0].split(";");
                                    String[] secondEntry = parts[1].split(";");
                                    String first = firstEntry.length > 1 ? firstEntry[1] : "";
                                    String second = secondEntry.length > 1 ? secondEntry[1] : "";
                                    // Lengths are measured before trimming, so surrounding spaces
                                    // count toward the five characters needed. The single-entry
                                    // branch below has no such length check.
                                    if (first.length() > 4) {
                                        link1 = first.trim();
                                    }
                                    if (second.length() > 4) {
                                        link2 = second.trim();
                                    }
                                } else {
                                    String[] entry = links.split(";");
                                    link1 = entry.length > 1 ? entry[1].trim() : "";
                                }
                            }
                        }
                    }
                    String primaryHeaders = item.getString("primary_headers");
                    String otherHeaders = item.getString("other_headers");
                    boolean isLive = item.getInt("is_live") == 1;
                    // link1 and link2 are empty strings when nothing usable was found; "Link 2"
                    // and "Link 3" are passed the same for every game.
                    Game game = new Game(leagueName, leagueIcon, teamOneName, teamTwoName, teamOneLogo, teamTwoLogo, localDate, localDateTime, venue, stream, link1, link2, "Link 2", "Link 3", primaryHeaders, otherHeaders, isLive);
                    // Filtered items are still built but never added.
                    if (!this.containDownloadlink) {
                        this.matchList.add(game);
                    }
                }
                this.progressbar.setVisibility(View.GONE);
                System.out.println(this.matchList);
                // Live matches first
                Collections.sort(this.matchList, new Comparator<Game>() {
                    @Override
                    public int compare(Game game, Game otherGame) {
                        // Arguments are reversed, so true (live) sorts before false;
                        // Collections.sort is stable, so within each group the server's order is
                        // kept.
                        return Boolean.compare(otherGame.isLive(), game.isLive());
                    }
                });
                System.out.println(this.matchList);
                setAdapter(this.matchList);
            }
        } catch (JSONException e) {
            this.progressbar.setVisibility(View.GONE);
            Toast.makeText(this, "Data parsing error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call and replaces the RecyclerView's layout manager and
     * adapter.
     */
    public void setAdapter(ArrayList<Game> arrayList) {
        this.adapter = new RecyclerViewFixtureAdapter(this, arrayList);
        this.adapter.setOnItemClickListener(new RecyclerViewFixtureAdapter.OnItemClick() {
            @Override
            public void OnLink1Click(Game game) {
                // The first link plays the main stream with the primary headers, while the second
                // and third links both use the other headers.
                Fixture.this.editor.putString("mlinkstream", game.getMatchStream());
                Fixture.this.editor.putString("mheaders", game.getPrimaryHeaders());
                // commit writes synchronously, so the values are stored before PlayerActivity is
                // started.
                Fixture.this.editor.commit();
                // Called before fixclick is incremented. With counts 0, 1, 2, 3 the ad is shown on
                // the first and third taps if it has loaded.
                Fixture.this.showfbInterst();
                Intent intent = new Intent(Fixture.this, PlayerActivity.class);
                Fixture.this.startActivity(intent);
                Fixture.fixclick++;
            }

            @Override
            public void OnLink2Click(Game game) {
                Fixture.this.editor.putString("mlinkstream", game.getAdditionLink1());
                Fixture.this.editor.putString("mheaders", game.getOtherHeaders());
                Fixture.this.editor.commit();
                Fixture.this.showfbInterst();
                Intent intent = new Intent(Fixture.this, PlayerActivity.class);
                Fixture.this.startActivity(intent);
                Fixture.fixclick++;
            }

            @Override
            public void OnLink3Click(Game game) {
                Fixture.this.editor.putString("mlinkstream", game.getAdditionLink2());
                Fixture.this.editor.putString("mheaders", game.getOtherHeaders());
                Fixture.this.editor.commit();
                Fixture.this.showfbInterst();
                Intent intent = new Intent(Fixture.this, PlayerActivity.class);
                Fixture.this.startActivity(intent);
                Fixture.fixclick++;
            }
        });
        this.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerview.setAdapter(this.adapter);
    }

    // Shows the interstitial on every other click
    public void showfbInterst() {
        // A loaded ad is not reloaded here after it is shown.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded() && fixclick % 2 == 0) {
            this.interstitialAd.show();
        }
    }

    /**
     * Reads the server time as Asia/Karachi time and prints it in the device's zone and default
     * locale as day, full month name and year, with no leading zero on the day. Any parse failure
     * returns the placeholder instead of throwing.
     */
    public String localDate(String dateTime) {
        String result = "0000-00-00 00:00:00";
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            serverFormat.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
            Date date = serverFormat.parse(dateTime);
            // Because the zone changes, a late evening server time can print as the next day on a
            // device east of Karachi.
            SimpleDateFormat deviceFormat = new SimpleDateFormat("d MMMM yyyy");
            deviceFormat.setTimeZone(TimeZone.getDefault());
            result = deviceFormat.format(date);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Same conversion as localDate but prints 24-hour time before the day and month. For example,
     * 21:30:00 server time prints as "21:30, …" on a device set to the Karachi zone and shifts by
     * the zone difference elsewhere.
     */
    public String localDateTime(String dateTime) {
        String result = "0000-00-00 00:00:00";
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            serverFormat.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
            Date date = serverFormat.parse(dateTime);
            SimpleDateFormat deviceFormat = new SimpleDateFormat("HH:mm, d MMMM");
            deviceFormat.setTimeZone(TimeZone.getDefault());
            result = deviceFormat.format(date);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * super is not called, so back never closes the screen by itself; only QUIT finishes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        builder.setTitle("Thank You!");
        builder.setMessage("Please give us your suggestions and feedback. ");
        builder.setNegativeButton("RATE US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The market: URI opens an installed store app; the catch falls back to the web
                // page when no app handles it.
                String packageName = Fixture.this.getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    Fixture.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store: its web page instead.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    Fixture.this.startActivity(intent);
                }
                // Shown whenever a store app or the web page was started, without knowing whether
                // a rating was made.
                Toast.makeText(Fixture.this, "Thank you for Rating", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Fixture.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Also runs after PlayerActivity or the rate intent returns, but only acts once the flag set
     * by the connect dialog is found.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the Wi-Fi settings: fetch if a network is now connected, else ask again.
        if (this.openedWifiSettings) {
            // Cleared first so a later return from another screen does not refetch.
            this.openedWifiSettings = false;
            if (haveNetworkConnection()) {
                fetchGames();
            } else {
                showDialog();
            }
        }
    }

    /**
     * Only Wi-Fi and mobile connections count; other network types such as Ethernet give false.
     */
    private boolean haveNetworkConnection() {
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        for (NetworkInfo networkInfo : ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                wifiConnected = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                mobileConnected = true;
            }
        }
        return wifiConnected || mobileConnected;
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back and outside taps cannot close it; Settings or Quit are the only
        // ways out.
        builder.setMessage("Connect to Wifi/Internet or Quit").setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Set before leaving so onRestart knows to check the network again.
                Fixture.this.openedWifiSettings = true;
                Fixture.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Fixture.this.finish();
            }
        });
        builder.create().show();
    }
}
