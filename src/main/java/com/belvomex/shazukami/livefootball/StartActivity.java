/*
 * Launch screen that goes fullscreen, starts loading an interstitial ad and then waits for a tap
 * on its main layout. A tap opens Schedule when haveNetworkConnection finds a connected Wi-Fi or
 * mobile network; otherwise showDialog offers the Wi-Fi settings or quitting. Each onPause shows
 * the interstitial if it has finished loading, or else requests another load, so the ad requested
 * in onCreate is the first one that can appear. Back presses are intercepted by a dialog that
 * offers rating the app in the store or quitting.
 */
package com.belvomex.shazukami.livefootball;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class StartActivity extends AppCompatActivity {

    LinearLayout lin;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar() returns null when the theme has no action bar, so the empty catch
        // lets setContentView still run in that case. The fullscreen flag set just before it stays
        // applied.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.mainactivity);

        // Loading starts here so an ad can already be ready by the first pause; onPause calls this
        // field directly, so it must be created before any pause.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        lin = findViewById(R.id.linlayout);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again on every tap, so a user who reconnects after the
                // dialog can tap again without restarting the screen.
                if(haveNetworkConnection()){
                    Intent intent = new Intent(StartActivity.this, Schedule.class);
                    startActivity(intent);
                }
                else{
                    showDialog();
                }
            }
        });
    }

    private void showDialog(){
        final AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        // The dialog is not cancellable, so neither back nor an outside touch dismisses it and
        // only Settings or Quit closes it. Settings leaves this activity underneath the Wi-Fi
        // settings screen instead of finishing it.
        dialog.setMessage("Connect to Wifi/Internet or Quit")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent1);
                    }
                })
                .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
        AlertDialog alertDialog=dialog.create();
        alertDialog.show();
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        super.onPause();

        // When this screen is paused, for example by opening Schedule, this shows the ad preloaded
        // in onCreate. If that ad is not ready yet, a fresh request is made so that a later pause
        // may show it.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Scans every network the system reports and returns true if any network whose type name is
     * WIFI or MOBILE (case ignored) is connected. Example: Wi-Fi present but disconnected and
     * mobile connected gives false || true = true. An empty array leaves both flags false.
     */
    private boolean haveNetworkConnection()
    {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo)
        {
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
     * super.onBackPressed() is not called, so back never closes the screen directly; it only opens
     * this dialog, and QUIT is what finishes the activity.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder adb = new AlertDialog.Builder( this );
        adb.setTitle("Thank You!");
        adb.setMessage("Thank you for using our application. Please give us your suggestions and feedback. ");

        adb.setNegativeButton("RATE US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The running app's own package name forms the store link, so the link follows
                // whatever package the app is built with.
                String appPackageName = getApplicationContext().getPackageName();
                Intent viewAppintent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName));
                try {
                    startActivity(viewAppintent);
                } catch (ActivityNotFoundException e) {
                    // No app store: its web page instead.
                    viewAppintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(viewAppintent);
                }
                // The toast is shown after whichever of the two store intents was started.
                Toast.makeText(StartActivity.this, "Thank you for your Rating", Toast.LENGTH_SHORT).show();
            }
        } );
        adb.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartActivity.this.finish();
            }
        } );
        adb.show();

    }
}
