/*
 * Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): why an ad failed.
 */
package com.facebook.ads;

public class AdError {
}
