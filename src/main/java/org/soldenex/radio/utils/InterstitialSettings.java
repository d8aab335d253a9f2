/*
 * Reads the interstitial interval from the app's default shared preferences, returning -1 when no
 * value has been stored.
 */
package org.soldenex.radio.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class InterstitialSettings {
    public static int getInterstitialInterval(final Context context) {
        return PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getInt("interstitial_interval", -1);
    }
}
