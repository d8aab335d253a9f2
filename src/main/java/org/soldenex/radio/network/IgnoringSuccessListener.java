package org.soldenex.radio.network;

import com.mopub.volley.Response;

/**
 * The implementation of {@link Response.Listener} where no action is performed
 * when the {@link Response.Listener#onResponse(Object)} method is called.
 */
public final class IgnoringSuccessListener implements Response.Listener {
    /**
     * The response, whatever its type or value, is ignored and nothing is returned to callers.
     */
    @Override
    public void onResponse(Object response) {
        // do nothing
    }
}
