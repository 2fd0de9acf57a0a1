// Stand-in for the Facebook SDK's batch of Graph API requests (com.facebook.GraphRequestBatch):
// nothing is sent to Facebook here; the batch keeps its requests and the callbacks told when it ends.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public List<GraphRequest> getRequests() {
        return requests;
    }

    public List<Callback> getCallbacks() {
        return callbacks;
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
