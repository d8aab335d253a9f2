package com.mopub.volley.toolbox;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Delivers each pending entry to every container that still has a listener: the error if there is
 * one, otherwise the result. Containers with a null listener are skipped.
 */
final class g implements Runnable {
    final ImageLoader a;

    g(ImageLoader loader) {
        this.a = loader;
    }

    @Override
    public final void run() {
        for (h request : (Collection<h>) this.a.e.values()) {
            for (ImageLoader$ImageContainer container : (LinkedList<ImageLoader$ImageContainer>) request.b) {
                if (container.c != null) {
                    if (request.getError() != null) {
                        container.c.onErrorResponse(request.getError());
                    } else {
                        container.b = request.a;
                        container.c.onResponse(container, false);
                    }
                }
            }
        }
        // Cleared after delivery so that a later run cannot deliver the same entries twice.
        this.a.e.clear();
        ImageLoader.access$1500(this.a);
    }
}
