// Stands in for the MoPub ads SDK's interstitial (not served by any registry): it loads at once,
// reports itself loaded and ready, and shows nothing.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
