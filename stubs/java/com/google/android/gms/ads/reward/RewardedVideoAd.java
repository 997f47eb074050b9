/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): a rewarded video ad.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {

    void pause(Context context);
}
