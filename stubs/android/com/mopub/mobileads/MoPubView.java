// Stands in for the MoPub ads SDK's banner view (not served by any registry): an empty view that
// shows no ad.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
