// Stands in for Google Play Services' network task manager (not served by any registry).
package com.google.android.gms.gcm;

import android.content.Context;

public class a_2 {
    /** The app's context. */
    public final Context a;

    /** Names the app to the host: its package name. */
    public final String b;

    private a_2(Context context) {
        a = context;
        b = context.getPackageName();
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }
}
