package org.soldenex.radio.network;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

/**
 * The implementation of {@link Response.ErrorListener} where the stack trace of
 * the error is printed to the output in the
 * {@link Response.ErrorListener#onErrorResponse(VolleyError)} method.
 */
public final class PrintingErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the stack trace is printed; the error is not passed on to any caller.
        error.printStackTrace();
    }
}
