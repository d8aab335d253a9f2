package org.soldenex.radio.network;

import com.mopub.volley.Response;

/**
 * The implementation of {@link Response.Listener} where no action is performed
 * when the {@link Response.Listener#onResponse(Object)} method is called.
 */
public final class SilentSuccessListener implements Response.Listener {
    /**
     * Every successful response is discarded, so the request is fire-and-forget.
     */
    @Override
    public void onResponse(Object response) {
        // do nothing
    }
}
