// Stands in for MoPub's repackaged copy of Volley (not served by any registry): an ImageView that
// shows the bitmap ImageLoader loads for its URL.
package com.mopub.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mopub.volley.VolleyError;

public class NetworkImageView extends ImageView {
    /** The current load, which a new URL drops so a reused row shows only its own image. */
    private ImageLoader.ImageContainer container;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (container != null) {
            container.listener = null;
        }
        setImageDrawable(null);
        container = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                setImageBitmap(response.bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
