// Stands in for the MoPub ads SDK's native ad positioning (not served by any registry): no ad is
// placed, so it carries no positions.
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {
    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }

    public static class MoPubServerPositioning {
    }
}
