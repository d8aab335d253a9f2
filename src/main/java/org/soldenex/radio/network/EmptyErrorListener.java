package org.soldenex.radio.network;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

/**
 * The implementation of {@link Response.ErrorListener} where no action is
 * performed in the {@link Response.ErrorListener#onErrorResponse(VolleyError)}
 * method.
 */
public final class EmptyErrorListener implements Response.ErrorListener {
    /**
     * Failures are swallowed without logging, so a failed request leaves no trace here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // do nothing
    }
}
