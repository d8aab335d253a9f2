package org.soldenex.radio.network;

import android.net.Uri;

import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The implementation of the {@link JsonObjectRequest} which sends only the "id"
 * parameter of the associated radio station that would be sent using HTTP
 * POST method.
 */
public final class IdJsonRequest extends JsonObjectRequest {
    /**
     * The parameter that will be sent using HTTP POST. It contains the unique
     * identifier associated with the radio station.
     */
    final String radioId;

    /**
     * Instantiates a new {@code IdJsonRequest} with the supplied parameters.
     *
     * @param url           the target url the request would be sent to.
     * @param listener      the listener that would be invoked if a successful
     *                      response was received.
     * @param errorListener the listener that would be invoked when an error
     *                      response is received.
     * @param radioId       the unique identifier of the radio station that is
     *                      to be sent to the server.
     */
    public IdJsonRequest(final String url, final Response.Listener listener,
                         final Response.ErrorListener errorListener,
                         final String radioId) {
        // The JSON body argument is null; getBody sends the params instead.
        super(Request.Method.POST, url, null, listener, errorListener);

        // Read only by getParams; the field is final, so the id cannot change after construction.
        this.radioId = radioId;
    }

    /**
     * A new map holding only "id" is built on each call, and a null radioId is stored as a null
     * value.
     */
    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("id", radioId);
        return params;
    }

    /**
     * The params go as a form body, since a JSON request would send only its null JSON body.
     */
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        return ("id=" + Uri.encode(getParams().get("id"))).getBytes();
    }
}
