// Stands in for MoPub's repackaged copy of Volley (not served by any registry): wraps an error of
// Volley itself (com.android.volley), which is its cause.
package com.mopub.volley;

public class VolleyError extends com.android.volley.VolleyError {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
