// Stands in for MoPub's repackaged copy of Volley (not served by any registry): one image request
// of ImageLoader with the containers waiting for it; g reads a, b and getError().
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.VolleyError;

import java.util.LinkedList;

final class h {
    /** The loaded bitmap. */
    Bitmap a;

    /** The containers waiting for it. */
    final LinkedList<ImageLoader$ImageContainer> b = new LinkedList<>();

    VolleyError error;

    VolleyError getError() {
        return error;
    }
}
