// Stand-in for the Facebook SDK's Graph API request (com.facebook.GraphRequest): nothing is sent to
// Facebook here. Companion.b is the SDK's posted step that hands each finished request's response to
// its callback and then tells the batch's callbacks that the batch is done.
package com.facebook;

import android.util.Pair;

import java.util.List;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public static final class Companion {
        @SuppressWarnings("unchecked")
        public static void b(List<?> callbacks, GraphRequestBatch batch) {
            for (Object entry : callbacks) {
                Pair<Callback, GraphResponse> pair = (Pair<Callback, GraphResponse>) entry;
                pair.first.onCompleted(pair.second);
            }
            for (GraphRequestBatch.Callback callback : batch.getCallbacks()) {
                callback.onBatchCompleted(batch);
            }
        }
    }
}
