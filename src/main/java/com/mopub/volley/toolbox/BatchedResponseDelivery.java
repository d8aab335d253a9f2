/*
 * Delivers each finished image request the loader has batched to its waiting containers in one
 * pass, then empties the batch.
 */
package com.mopub.volley.toolbox;

final class BatchedResponseDelivery implements Runnable {
    final ImageLoader loader;

    BatchedResponseDelivery(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        for (BatchedImageRequest request : this.loader.batchedResponses.values()) {
            for (ImageLoader.ImageContainer container : request.containers) {
                // A null listener means the caller stopped waiting, so its container gets nothing.
                if (container.listener != null) {
                    if (request.getError() != null) {
                        container.listener.onErrorResponse(request.getError());
                    } else {
                        container.bitmap = request.responseBitmap;
                        container.listener.onResponse(container, false);
                    }
                }
            }
        }
        this.loader.batchedResponses.clear();
        // Clearing this lets the loader's next finished request post a new delivery.
        this.loader.batchRunnable = null;
    }
}
