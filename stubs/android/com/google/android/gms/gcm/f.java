// Stands in for Google Play Services' version check (not served by any registry).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.pm.PackageManager;

public class f {
    /** The Play Services version the task requests need. */
    public static final int a = 10400000;

    /** Returns the installed Play Services versionCode, or -1 if none is installed. */
    public static int a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            return -1;
        }
    }
}
