// Stands in for Google Play Services' network task manager (not served by any registry).
package com.google.android.gms.gcm;

import android.content.Context;

public class GcmNetworkManager {
    /** The app's context. */
    public final Context context;

    /** Names the app to the host: its package name. */
    public final String appPackage;

    private GcmNetworkManager(Context context) {
        this.context = context;
        appPackage = context.getPackageName();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }
}
