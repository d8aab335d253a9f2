// Stands in for Google Play Services' argument checks (not served by any registry).
package com.google.android.gms.common.internal;

public class Preconditions {
    /** Throws a NullPointerException with the message when the reference is null. */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /** Throws an IllegalArgumentException with the message when the condition is false. */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
