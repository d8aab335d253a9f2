// Stands in for MoPub's repackaged copy of Volley (not served by any registry): the queue is one
// of Volley itself (com.android.volley).
package com.mopub.volley.toolbox;

import android.content.Context;

import com.mopub.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
