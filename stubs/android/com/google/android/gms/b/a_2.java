// Stands in for Google Play Services' lookup of its own package (not served by any registry).
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
    /** Returns "com.google.android.gms" when that package is installed, else null. */
    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
