package org.soldenex.radio.network;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

/**
 * The implementation of {@link Response.ErrorListener} where no action is
 * performed in the {@link Response.ErrorListener#onErrorResponse(VolleyError)}
 * method.
 */
public final class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // do nothing
    }
}
