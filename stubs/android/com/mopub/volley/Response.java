// Stands in for MoPub's repackaged copy of Volley (not served by any registry): its listeners are
// Volley's own (com.android.volley), and Volley's errors reach them wrapped in this VolleyError.
package com.mopub.volley;

public final class Response {
    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
        void onErrorResponse(VolleyError error);

        @Override
        default void onErrorResponse(com.android.volley.VolleyError error) {
            onErrorResponse(new VolleyError(error));
        }
    }
}
