// Stands in for Google Play Services' scheduled task (not served by any registry).
package com.google.android.gms.gcm;

import android.os.Bundle;

public class Task {
    /** The class name of the service that runs the task. */
    public final String a;

    private final String tag;
    private final long windowStart;
    private final long windowEnd;

    Task(h builder) {
        a = builder.service;
        tag = builder.tag;
        windowStart = builder.a;
        windowEnd = builder.b;
    }

    /** Writes the task's parameters into the schedule request's extras. */
    public void a(Bundle extras) {
        extras.putString("tag", tag);
        extras.putString("service", a);
        extras.putLong("window_start", windowStart);
        extras.putLong("window_end", windowEnd);
    }
}
