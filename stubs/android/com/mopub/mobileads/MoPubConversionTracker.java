// Stands in for the MoPub ads SDK's conversion tracker (not served by any registry): reports
// nothing.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
    }
}
