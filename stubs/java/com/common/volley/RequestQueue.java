/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): hands on to a real
 * Volley RequestQueue. */
package com.common.volley;

public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> void add(Request<T> request) {
        queue.add(request);
    }

    /** Requests added and not finished yet (real Volley shows them only to a cancel filter, which here keeps them). */
    public int getCurrentRequestsNumber() {
        int[] count = {0};
        queue.cancelAll((com.android.volley.RequestQueue.RequestFilter) request -> {
            count[0]++;
            return false;
        });
        return count[0];
    }

    public void cancelAll(RequestFilter filter) {
        queue.cancelAll((com.android.volley.RequestQueue.RequestFilter) request ->
                request instanceof Request && filter.apply((Request<?>) request));
    }

    public void stop() {
        queue.stop();
    }

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }
}
