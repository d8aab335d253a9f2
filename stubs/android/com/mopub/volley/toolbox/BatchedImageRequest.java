// Stands in for MoPub's repackaged copy of Volley (not served by any registry): one image request
// of ImageLoader with the containers waiting for it, which BatchedResponseDelivery reads.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.VolleyError;

import java.util.LinkedList;

final class BatchedImageRequest {
    /** The loaded bitmap. */
    Bitmap responseBitmap;

    /** The containers waiting for it. */
    final LinkedList<ImageLoader.ImageContainer> containers = new LinkedList<>();

    VolleyError error;

    VolleyError getError() {
        return error;
    }
}
