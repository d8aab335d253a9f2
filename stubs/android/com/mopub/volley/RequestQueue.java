// Stands in for MoPub's repackaged copy of Volley (not served by any registry): the queue hands
// every request to a queue of Volley itself (com.android.volley).
package com.mopub.volley;

public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
        return queue.add(request);
    }
}
