// Stands in for Google Play Services' task parameters (not served by any registry).
package com.google.android.gms.gcm;

public class k {
    /** The task's tag. */
    public final String a;

    public k(String tag) {
        a = tag;
    }
}
