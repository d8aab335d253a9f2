package org.soldenex.radio.network;

import com.mopub.volley.Response;

/**
 * The implementation of {@link Response.Listener} where no action is performed
 * when the {@link Response.Listener#onResponse(Object)} method is invoked.
 */
public final class QuietSuccessListener implements Response.Listener {
    @Override
    public void onResponse(Object response) {
        // do nothing
    }
}
