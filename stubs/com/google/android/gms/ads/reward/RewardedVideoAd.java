// Stand-in for the ad SDK's RewardedVideoAd: not rebuilt; see MobileAds.getRewardedVideoAdInstance.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    /** Loads an ad for the unit id. */
    void loadAd(String adUnitId, AdRequest request);

    /** Whether an ad has loaded. */
    boolean isLoaded();

    /** Shows the loaded ad. */
    void show();

    /** Sets the callbacks. */
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
