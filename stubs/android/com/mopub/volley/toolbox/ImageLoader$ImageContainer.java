// Stands in for MoPub's repackaged copy of Volley (not served by any registry): one caller's wait
// for an image of ImageLoader, under the class name g uses. A null listener (c) drops the
// delivery.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

public class ImageLoader$ImageContainer {
    /** The bitmap, once loaded. */
    Bitmap b;

    /** The listener to deliver to, or null when the caller no longer waits. */
    ImageLoader.ImageListener c;

    ImageLoader$ImageContainer(Bitmap bitmap, ImageLoader.ImageListener listener) {
        b = bitmap;
        c = listener;
    }
}
