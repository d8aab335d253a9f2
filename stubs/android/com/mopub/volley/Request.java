// Stands in for MoPub's repackaged copy of Volley (not served by any registry): its callers only
// use the HTTP method constants, which are Volley's own (com.android.volley).
package com.mopub.volley;

public final class Request {
    public interface Method extends com.android.volley.Request.Method {
    }
}
