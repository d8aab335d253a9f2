// Stands in for Google Play Services' one-off task and its builder (not served by any registry).
// The builder's flag setters b(), a() and c() change nothing the stand-in host reads.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    OneoffTask(Builder builder) {
        super(builder.service, builder.tag, builder.windowStart, builder.windowEnd);
    }

    public static class Builder {
        /** The window start, in seconds from now. */
        public long windowStart;

        /** The window end, in seconds from now. */
        public long windowEnd;

        String service;
        String tag;

        public Builder setService(Class<?> serviceClass) {
            service = serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
