/*
 * Process-wide static slots for banner, interstitial and rewarded-video ad objects, a live flag
 * that starts true and an int counter; the ad objects stay null until other code assigns them.
 */
package se.talriren.colorize.constants;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class Ads {
    public static boolean live = true;

    public static AdView adView;
    public static AdView liveBanner;
    public static InterstitialAd liveInterstitial;
    public static InterstitialAd mInterstitialAd;
    public static RewardedVideoAd rewardedVideoAd;
    public static int adCounter;
}
