/*
 * Shows a list of football highlights fetched from a server address held in a string resource, and
 * hands the chosen stream to the player screen. onCreate sets up full screen, the loading
 * indicator, preferences and interstitial ads, then either calls fetchGames or shows a connect
 * dialog. onRestart repeats that check when the user comes back from the Wi-Fi settings. A first
 * request with US as country restriction falls back to checkagain with PK, and both success paths
 * run processmydata, which builds Game objects, sorts live ones first and passes them to
 * setAdapter. Each link click writes a stream URL and header string into "LiveSpPref" and starts
 * PlayerActivity, which reads them back.
 */
package com.belvomex.shazukami.livefootball;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.belvomex.shazukami.livefootball.adpter.RecyclerViewHighLightsAdapter;
import com.belvomex.shazukami.livefootball.model.Game;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.alrinor.LoadFBInterst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Highlights extends AppCompatActivity {

	/**
	 * Uses the AdMob unit in R.string.intersad; loaded in onCreate and requested again by
	 * showadmobinters whenever it is not ready.
	 */
	private InterstitialAd mInterstitialAd;
	LinearLayout lin;
	/**
	 * Preferences file "LiveSpPref", shared by name with PlayerActivity; the editor below is kept
	 * for the click handlers built in setAdapter.
	 */
	SharedPreferences mysharedPref;
	SharedPreferences.Editor editor;
	LinearLayout progressbar;
	LoadFBInterst loadfbinterst;
	private AdView mAdView;
	private RewardedVideoAd mRewardedVideoAd;
	private RecyclerView recyclerview;
	RecyclerViewHighLightsAdapter adapter;
	// Set when the connect dialog opens the Wi-Fi settings, so onRestart checks again.
	boolean openedWifiSettings = false;

	/**
	 * Filled by processmydata; this class only adds entries and never removes them, so a second
	 * successful response appends to the first.
	 */
	public ArrayList<Game> matchList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If getSupportActionBar returns null, the NullPointerException is caught and the
		// keep-screen-on flag after it is not set.
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().hide();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (NullPointerException e) {
		}

		setContentView(R.layout.highlights);
	recyclerview = findViewById(R.id.secdulerecycler);
		progressbar = findViewById(R.id.linlaHeaderProgress);   //loading indicator for the list
		// Shown from the start; it is hidden when parsing ends or fails, or when a request errors.
		progressbar.setVisibility(View.VISIBLE);
		mysharedPref = getSharedPreferences("LiveSpPref", Context.MODE_PRIVATE);
		editor = mysharedPref.edit();


		// Both interstitial sources are prepared here; showadmobinters shows the AdMob one on a
		// click or requests both again.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersad));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		loadfbinterst = new LoadFBInterst();
		loadfbinterst.intialise(this);

    if (haveNetworkConnection()) {  //check if the internet access is on
		fetchGames();
   } else {
      showDialog(); // show the dialog if there is no internet access
    }
	}

	/**
	 * Posts the form field country_restriction=US to the address in R.string.ffhigh and hands the
	 * JSON reply to processmydata; on any request error it hides the indicator and tries once more
	 * through checkagain.
	 */
	public void fetchGames(){
		AndroidNetworking.post(getResources().getString(R.string.ffhigh))
				.addBodyParameter("country_restriction","US")
				.setTag("Games")
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {

						processmydata(response);
					}
					@Override
					public void onError(ANError error) {
						progressbar.setVisibility(View.GONE);

						checkagain();  // retry with another country restriction
					}
				});

	}
	/**
	 * Same request with PK and the last attempt, so an error ends with a toast, not another retry.
	 * The indicator is shown again because the first failure hid it.
	 */
	public void checkagain(){

		progressbar.setVisibility(View.VISIBLE);

		AndroidNetworking.post(getResources().getString(R.string.ffhigh))
				.addBodyParameter("country_restriction","PK")
				.setTag("Games")
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						processmydata(response);
					}
					@Override
					public void onError(ANError error) {
						progressbar.setVisibility(View.GONE);
						Toast.makeText(Highlights.this,"Server side Error",Toast.LENGTH_SHORT).show();
					}
				});
	}


	/**
	 * Expects {"ok": true, "response": {"highlights": [...]}}. A null response returns at once and
	 * leaves the indicator showing; ok false does nothing. A missing key or wrong type in any
	 * entry throws JSONException, which abandons the rest: entries added before it stay in
	 * matchList but setAdapter is not called.
	 */
	public void processmydata(JSONObject response){



		if(response ==null){
			return;
		}
		try {
			boolean okresponse = response.getBoolean("ok");
			if(okresponse == true){
				JSONObject jsonObject = response.getJSONObject("response");
				JSONArray highlightsArray =jsonObject.getJSONArray("highlights");
				int highlightsArrayLengh = highlightsArray.length();
				for (int i = 0; i < highlightsArrayLengh; i++) {
					JSONObject jsonObject1 = highlightsArray.getJSONObject(i);
					// The text "null" is treated below as no links at all.
					String additionalLinks = jsonObject1.getString("additional_links");

					String mmcompetition = jsonObject1.getJSONObject("league").getString("name");
					String mmcompetitionlogo = jsonObject1.getJSONObject("league").getString("icon");
					String homeTeam = jsonObject1.getJSONObject("team_one").getString("name");
					String awayTeam = jsonObject1.getJSONObject("team_two").getString("name");
					String homeLogo = jsonObject1.getJSONObject("team_one").getString("logo");
					String awayLogo = jsonObject1.getJSONObject("team_two").getString("logo");
					// The date and time fields are joined into "yyyy-MM-dd HH:mm:ss" text;
					// localDate keeps only the day, localDateTime the clock time and day, both in
					// the device zone.
					String kickoff = localDate(jsonObject1.getString("date") + " " + jsonObject1.getString("time"));
					String kickoffTime = localDateTime(jsonObject1.getString("date") + " " + jsonObject1.getString("time"));
					String venue = jsonObject1.getString("venue");
					String highlight = jsonObject1.getString("highlights_url");

					// an entry without a channel stream fails parsing
					jsonObject1.getJSONObject("channel").getString("stream").trim();


					String additionlink1 = "";
					String additionlink2 = "";

					if(additionalLinks.equals("null")){

					}else{

						additionalLinks = jsonObject1.getString("additional_links");


						// Text of five characters or fewer counts as no links.
						if(additionalLinks.length() > 5){


							// Expected form is "label;url" entries separated by commas. Only the
							// first two entries are read, each taking the text after its first
							// ';'. Example: "A;u1,B;u2" gives additionlink1 "u1" and additionlink2
							// "u2". An entry without ';', or none after a trailing comma, gives "".
							if(additionalLinks.contains(",")){

								// Limit -1 keeps trailing empty strings, so "A;u1," still splits
								// into two elements and separated[1] exists.
								String[] separated = additionalLinks.split(",", -1);

								String separated11 = separated[0];
								String separated22 = separated[1];

								String[] sep1 = separated11.split(";");
								String[] sep2 = separated22.split(";");

								String link1 = sep1.length > 1 ? sep1[1] : "";
								String link2 = sep2.length > 1 ? sep2[1] : "";

								// Links of four characters or fewer are dropped.
								if(link1.length() > 4){
									additionlink1 = additionlink1 + link1.trim();
								}

								if(link2.length() > 4){
									additionlink2 = additionlink2 + link2.trim();
								}

							}else{

								// With no comma there is one link (none without ';'). It goes to
								// additionlink1 without the length check.
								String[] sep22 = additionalLinks.split(";");
								String link1 = sep22.length > 1 ? sep22[1] : "";
								additionlink1 = additionlink1 + link1.trim();

							}
						}

					}

					String primaryheader = jsonObject1.getString("primary_headers");
					String otherheader = jsonObject1.getString("other_headers");

					boolean live = false;

					// is_live must be an int; 1 means live, any other value not.
					if(jsonObject1.getInt("is_live") == 1){
						live = true;
					}
					Game game = new Game(mmcompetition,mmcompetitionlogo,homeTeam,awayTeam,homeLogo,awayLogo,kickoff,kickoffTime,venue,highlight,additionlink1,additionlink2,"Link 2","Link 3",primaryheader,otherheader,live);
					matchList.add(game);
				}
				progressbar.setVisibility(View.GONE);
				System.out.println(matchList);

				// live games first
				Collections.sort(matchList, new Comparator<Game>() {
					@Override
					public int compare(Game o1, Game o2) {
						// The reversed arguments put true before false; Collections.sort is
						// stable, so games with the same live flag keep server order.
						return Boolean.compare(o2.isLive(),o1.isLive());
					}
				});

				System.out.println(matchList);

				setAdapter(matchList);



			}else{

			}

		} catch (JSONException e) {
			progressbar.setVisibility(View.GONE);
			Toast.makeText(this,"Data parsing error",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * Builds a new adapter over the given list on each call and wires three link callbacks. Each
	 * saves a URL and header string, commits synchronously so PlayerActivity can read them when it
	 * starts, runs showadmobinters, then starts the player. Link 1 sends the primary headers,
	 * links 2 and 3 the other headers.
	 */
	public void setAdapter(ArrayList<Game> matchArrayList){

		adapter = new RecyclerViewHighLightsAdapter(this, matchArrayList);
		adapter.setOnItemClickListener(new RecyclerViewHighLightsAdapter.OnItemClick() {
			@Override
			public void OnLink1Click(Game game) {
				editor.putString("mlinkstream",game.getMatchStream());
				editor.putString("mheaders",game.getPrimaryHeaders());
				editor.commit();


				showadmobinters(Highlights.this);
				Intent intent = new Intent(Highlights.this,PlayerActivity.class);
				startActivity(intent);
			}

			@Override
			public void OnLink2Click(Game game) {
				editor.putString("mlinkstream",game.getAdditionLink1());
				editor.putString("mheaders",game.getOtherHeaders());
				editor.commit();
				showadmobinters(Highlights.this);
				Intent intent = new Intent(Highlights.this,PlayerActivity.class);
				startActivity(intent);

			}

			@Override
			public void OnLink3Click(Game game) {
				editor.putString("mlinkstream",game.getAdditionLink2());
				editor.putString("mheaders",game.getOtherHeaders());
				editor.commit();
				showadmobinters(Highlights.this);
				Intent intent = new Intent(Highlights.this,PlayerActivity.class);
				startActivity(intent);
			}
		});
		recyclerview.setLayoutManager(new LinearLayoutManager(this));
		recyclerview.setAdapter(adapter);
	}

	/**
	 * When the AdMob interstitial is not ready, nothing is shown for this click; the ad is
	 * requested again and loadFBInterst is called, for a later click.
	 */
	public void showadmobinters(Context mcontext){
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}else{
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			loadfbinterst.loadFBInterst();
		}
	}


	/**
	 * Parses the text as Asia/Karachi time and formats it in the device zone as day, full month
	 * name and year, with the month name in the default locale. Example: 23:30 in Karachi already
	 * falls on the next day for a device one hour or more ahead. Unparseable text returns
	 * "0000-00-00 00:00:00".
	 */
	public String localDate(String dateString){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
			Date date = sdf.parse(dateString);   //Converting the Strings to Date
			TimeZone local = TimeZone.getDefault();  //getting local time zone
			SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy");
			formatter.setTimeZone(local);
			String dateAsString = formatter.format(date);
			return dateAsString;

		} catch (Exception e) {
			return "0000-00-00 00:00:00";
		}

	}


	/**
	 * Same conversion as localDate with clock time first. Example: 23:30 in Karachi shows as 18:30
	 * for a device five hours behind, same day.
	 */
	public String localDateTime(String dateString){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
			Date date = sdf.parse(dateString);   //Converting the Strings to Date
			TimeZone local = TimeZone.getDefault();  //getting local time zone
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, d MMMM");
			formatter.setTimeZone(local);
			String dateAsString = formatter.format(date);
			return dateAsString;

		} catch (Exception e) {
			return "0000-00-00 00:00:00";
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the Wi-Fi settings: fetch if a network is now connected, else ask again.
		if (openedWifiSettings) {
			// Cleared first so a later restart from elsewhere does not refetch; showDialog sets it
			// again if the user returns to the settings.
			openedWifiSettings = false;
			if (haveNetworkConnection()) {
				fetchGames();
			} else {
				showDialog();
			}
		}
	}
	/**
	 * Only connected networks whose type name is WIFI or MOBILE, ignoring case, count; any other
	 * type name reports no connection.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Not cancelable, so the user must pick Settings or Quit; Settings sets openedWifiSettings so
	 * onRestart checks again on return.
	 */
	private void showDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Connect to Wifi/Internet or Quit")
				.setCancelable(false)
				.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
//call wireless settings
						openedWifiSettings = true;
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				})
				.setNegativeButton("Quit",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
//finish activity
						finish();
					}
				});
		AlertDialog alert = dialog.create();
		alert.show();
	}




}
