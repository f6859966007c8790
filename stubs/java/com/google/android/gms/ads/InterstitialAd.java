/*
 * Stand-in for the Mobile Ads full-screen ad: showing a loaded ad closes it at once and tells the
 * listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Ad ad = new Ad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ad.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load();
    }

    public boolean isLoaded() {
        return ad.loaded;
    }

    public void show() {
        if (ad.loaded) {
            // Closes at once; real closes when dismissed.
            ad.loaded = false;
            if (ad.listener != null) {
                ad.listener.onAdClosed();
            }
        }
    }
}
