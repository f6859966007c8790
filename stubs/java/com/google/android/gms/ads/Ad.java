/*
 * Part of the Mobile Ads stand-in: the loaded state shared by the banner and the interstitial.
 * A load finishes on the main looper, as the real SDK answers later, so a listener set just after
 * loadAd is still told.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class Ad {
    boolean loaded;
    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always loads; real ads may fail.
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
