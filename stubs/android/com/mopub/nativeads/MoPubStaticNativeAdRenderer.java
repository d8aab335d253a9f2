// Stands in for the MoPub ads SDK's native ad renderer (not served by any registry): renders
// nothing.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
