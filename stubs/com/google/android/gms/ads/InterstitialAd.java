package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd; ad services are not rebuilt here. It never fills
 * an ad, so isLoaded() stays false and the app takes its no-ad paths. Called members only.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** No ad ever shows, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike a real ad once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
