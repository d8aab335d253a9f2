// Stands in for MoPub's repackaged copy of Volley (not served by any registry): a request of
// Volley itself (com.android.volley), which sends the JSON body it is given.
package com.mopub.volley.toolbox;

import com.mopub.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public JsonObjectRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }
}
