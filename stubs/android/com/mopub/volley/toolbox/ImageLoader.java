// Stands in for MoPub's repackaged copy of Volley (not served by any registry): loads each image
// URL once through Volley itself (com.android.volley), keeps the bitmap in the given cache, and
// hands finished requests to BatchedResponseDelivery (src/main/java), which delivers them in one
// batch.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.ImageRequest;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

import java.util.HashMap;

public class ImageLoader {
    private final RequestQueue queue;
    private final ImageCache cache;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Requests in flight, by URL. */
    private final HashMap<String, BatchedImageRequest> inFlightRequests = new HashMap<>();

    /** Finished requests waiting for delivery, by URL. */
    final HashMap<String, BatchedImageRequest> batchedResponses = new HashMap<>();

    /** The posted delivery, until it has run; BatchedResponseDelivery clears it. */
    Runnable batchRunnable;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Answers at once from the cache, or else joins the container to the URL's request, starting
     * one if none is in flight.
     */
    public ImageContainer get(final String url, ImageListener listener) {
        final ImageContainer container = new ImageContainer(cache.getBitmap(url), listener);
        if (container.bitmap != null) {
            listener.onResponse(container, true);
            return container;
        }
        BatchedImageRequest request = inFlightRequests.get(url);
        if (request == null) {
            final BatchedImageRequest batch = request = new BatchedImageRequest();
            inFlightRequests.put(url, batch);
            queue.add(new ImageRequest(url, bitmap -> {
                cache.putBitmap(url, bitmap);
                batch.responseBitmap = bitmap;
                finish(url);
            }, 0, 0, Bitmap.Config.ARGB_8888, error -> {
                batch.error = new VolleyError(error);
                finish(url);
            }));
        }
        request.containers.add(container);
        return container;
    }

    private void finish(String url) {
        batchedResponses.put(url, inFlightRequests.remove(url));
        if (batchRunnable == null) {
            batchRunnable = new BatchedResponseDelivery(this);
            handler.post(batchRunnable);
        }
    }

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /** One caller's wait for an image. A null listener drops the delivery. */
    public static class ImageContainer {
        /** The bitmap, once loaded. */
        Bitmap bitmap;

        /** The listener to deliver to, or null when the caller no longer waits. */
        ImageListener listener;

        ImageContainer(Bitmap bitmap, ImageListener listener) {
            this.bitmap = bitmap;
            this.listener = listener;
        }
    }
}
