/*
 * Groups an activity with a banner view field, which the constructor leaves null.
 */
package org.soldenex.radio.utils;

import android.app.Activity;

import com.mopub.mobileads.MoPubView;

public final class AdHolder {
    public Activity activity;
    public MoPubView bannerView;

    public AdHolder(Activity activity) {
        this.activity = activity;
    }
}
