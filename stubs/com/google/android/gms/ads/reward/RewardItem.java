// Stand-in for the ad SDK's RewardItem: not rebuilt; no reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
