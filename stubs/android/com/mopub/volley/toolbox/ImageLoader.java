// Stands in for MoPub's repackaged copy of Volley (not served by any registry): loads each image
// URL once through Volley itself (com.android.volley), keeps the bitmap in the given cache, and
// hands finished requests to g (src/main/java), which delivers them in one batch. The member names
// are the ones g uses.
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
    private final HashMap<String, h> d = new HashMap<>();

    /** Finished requests waiting for g, by URL. */
    final HashMap<String, h> e = new HashMap<>();

    /** The posted g, until it has delivered. */
    private Runnable f;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Answers at once from the cache, or else joins the container to the URL's request, starting
     * one if none is in flight.
     */
    public ImageLoader$ImageContainer get(final String url, ImageListener listener) {
        final ImageLoader$ImageContainer container =
                new ImageLoader$ImageContainer(cache.getBitmap(url), listener);
        if (container.b != null) {
            listener.onResponse(container, true);
            return container;
        }
        h request = d.get(url);
        if (request == null) {
            final h batch = request = new h();
            d.put(url, batch);
            queue.add(new ImageRequest(url, bitmap -> {
                cache.putBitmap(url, bitmap);
                batch.a = bitmap;
                finish(url);
            }, 0, 0, Bitmap.Config.ARGB_8888, error -> {
                batch.error = new VolleyError(error);
                finish(url);
            }));
        }
        request.b.add(container);
        return container;
    }

    private void finish(String url) {
        e.put(url, d.remove(url));
        if (f == null) {
            f = new g(this);
            handler.post(f);
        }
    }

    /** Called by g after it delivered, so that the next finished request posts a new g. */
    static void access$1500(ImageLoader loader) {
        loader.f = null;
    }

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageLoader$ImageContainer response, boolean isImmediate);
    }
}
