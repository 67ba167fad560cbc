// Stand-in for the ad SDK's AdListener: not rebuilt; never called, as no ad loads.
package com.google.android.gms.ads;

public class AdListener {
    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
