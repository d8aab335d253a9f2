/*
 * Shows an interstitial as soon as it finishes loading and records when it was shown. Only the
 * loaded callback does anything; the failed, shown, clicked and dismissed callbacks are left
 * empty.
 */
package org.soldenex.radio.utils;

import android.preference.PreferenceManager;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    final AdHolder holder;

    public InterstitialListener(final AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // An ad that has loaded but is not ready is neither shown nor recorded.
        if (interstitial.isReady()) {
            interstitial.show();
            // The show time goes into default shared preferences under last_play_timestamp through
            // the holder's activity; commit writes synchronously on the calling thread.
            PreferenceManager
                    .getDefaultSharedPreferences(holder.activity)
                    .edit()
                    .putLong("last_play_timestamp", System.currentTimeMillis())
                    .commit();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }
}
