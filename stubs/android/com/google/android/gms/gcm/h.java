// Stands in for Google Play Services' task builder (not served by any registry). The flag setters
// b(), a() and c() change nothing the stand-in host reads; e() builds the task.
package com.google.android.gms.gcm;

public class h {
    /** The window start, in seconds from now. */
    public long a;

    /** The window end, in seconds from now. */
    public long b;

    String service;
    String tag;

    public h a(Class<?> serviceClass) {
        service = serviceClass.getName();
        return this;
    }

    public h a(String tag) {
        this.tag = tag;
        return this;
    }

    public h a() {
        return this;
    }

    public h b() {
        return this;
    }

    public h c() {
        return this;
    }

    public Task e() {
        return new Task(this);
    }
}
