/*
 * Handles a failed radio list request for a RadioListLoader by printing the error's stack trace
 * and then calling onFailure on the loader's callback, but only when a callback was given.
 */
package org.soldenex.radio.network;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

final class RadioListErrorListener implements Response.ErrorListener {
    final RadioListLoader loader;

    RadioListErrorListener(RadioListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        error.printStackTrace();

        if (loader.callback != null) {
            loader.callback.onFailure();
        }
    }
}
