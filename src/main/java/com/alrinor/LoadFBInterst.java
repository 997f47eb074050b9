/*
 * Wraps a Facebook Audience Network interstitial ad whose placement id comes from a string
 * resource. intialise must run first: it creates the ad and a listener whose callbacks all do
 * nothing. loadFBInterst shows a loaded ad, then starts a new load whenever none is loaded.
 */
package com.alrinor;

import android.content.Context;

import com.belvomex.shazukami.livefootball.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class LoadFBInterst {

    public InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;

    public void intialise(Context context) {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fbinterst));

        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    void loadAd() {
        // The listener is attached through the load config, so intialise must have run first.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    public void loadFBInterst() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        // This is checked after any show, so the next call finds a fresh ad loading or ready.
        if (!interstitialAd.isAdLoaded()) {
            loadAd();
        }
    }

}
