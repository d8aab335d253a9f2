// Stands in for Google Play Services' lookup of its own package and version (not served by any
// registry).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {
    /** The Play Services version the task requests need. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 10400000;

    /** Returns "com.google.android.gms" when that package is installed, else null. */
    public static String getInstalledPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    /** Returns the installed Play Services versionCode, or -1 if none is installed. */
    public static int getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            return -1;
        }
    }
}
