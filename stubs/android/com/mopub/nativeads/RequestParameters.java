// Stands in for the MoPub ads SDK's native ad request parameters (not served by any registry).
package com.mopub.nativeads;

public class RequestParameters {
    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
