// Stands in for the MoPub ads SDK's error codes (not served by any registry). The stand-in
// interstitial never fails, so no code is needed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
