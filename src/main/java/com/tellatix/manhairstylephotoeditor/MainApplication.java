package com.tellatix.manhairstylephotoeditor;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellatix.manhairstylephotoeditor.a.AppState;

/**
 * Application class; keeps the one interstitial ad that the screens show between steps.
 */
public class MainApplication extends Application {

    private static MainApplication instance;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the ad loads. getInstance returns null until Application.onCreate has run.
        instance = this;
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // One InterstitialAd is reused. Each call only issues a fresh request.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
        }
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Shows the interstitial when one is loaded.
     *
     * @return true if the ad is shown; the caller then goes on in the ad's close callback
     */
    public boolean showInterstitialAd() {
        if (isInterstitialLoaded()) {
            interstitialAd.show();
            // adShown is set only when show() was actually called.
            AppState.adShown = true;
            return true;
        }
        return false;
    }
}
