/*
 * Receives the radio list JSON for a RadioListLoader and starts a new RadioListTask to store it in
 * the background; if starting the task throws, it prints the exception and reports onFailure to
 * any callback.
 */
package org.soldenex.radio.network;

import com.mopub.volley.Response;

import org.json.JSONObject;

final class RadioListResponseListener implements Response.Listener<JSONObject> {
    final RadioListLoader loader;

    RadioListResponseListener(RadioListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            new RadioListTask(loader, response).execute();
        } catch (Exception ex) {
            ex.printStackTrace();

            if (loader.callback != null) {
                loader.callback.onFailure();
            }
        }
    }
}
