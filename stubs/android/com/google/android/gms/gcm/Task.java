// Stands in for Google Play Services' scheduled task (not served by any registry).
package com.google.android.gms.gcm;

import android.os.Bundle;

public class Task {
    private final String serviceName;
    private final String tag;
    private final long windowStart;
    private final long windowEnd;

    Task(String serviceName, String tag, long windowStart, long windowEnd) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    /** The class name of the service that runs the task. */
    public String getServiceName() {
        return serviceName;
    }

    /** Writes the task's parameters into the schedule request's extras. */
    public void toBundle(Bundle extras) {
        extras.putString("tag", tag);
        extras.putString("service", serviceName);
        extras.putLong("window_start", windowStart);
        extras.putLong("window_end", windowEnd);
    }
}
