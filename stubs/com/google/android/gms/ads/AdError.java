// Stand-in for Google Mobile Ads, which no registry here serves: holds only what the app calls.
package com.google.android.gms.ads;

/**
 * Why an ad failed.
 */
public class AdError {
}
