// Stands in for MoPub's repackaged copy of Volley (not served by any registry): a request of
// Volley itself (com.android.volley). Volley sends only the JSON body, so a request built without
// one sends getParams() as a form body instead.
package com.mopub.volley.toolbox;

import com.mopub.volley.Response;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    private final boolean formBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        formBody = jsonRequest == null;
    }

    public JsonObjectRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        formBody = jsonRequest == null;
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return formBody ? "application/x-www-form-urlencoded; charset=UTF-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        final Map<String, String> params = getParams();
        if (!formBody || params == null) {
            return super.getBody();
        }
        final StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
