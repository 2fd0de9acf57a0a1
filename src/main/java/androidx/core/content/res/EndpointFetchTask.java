package androidx.core.content.res;

import android.util.Log;

import com.dalveren.sz.endpoint.endpointservice.EndPointGetProvider;

/**
 * A Runnable of the app's, under a shrunk library name: b selects the work, c is its target and a
 * its int argument.
 */
public final class EndpointFetchTask implements Runnable {
    public final int a;
    public final int b;
    public final Object c;

    public EndpointFetchTask(int value, int kind, Object target) {
        this.a = value;
        this.b = kind;
        this.c = target;
    }

    @Override
    public void run() {
        switch (b) {
            // EndPointGetProvider.scheduleFetch on the endpoint executor: the endpoint config is
            // requested, a being the trigger.
            case 1:
                ((EndPointGetProvider) c).retryState.requestEndpointData(a);
                return;
            default:
                // No poster of another kind is in this tree.
                Log.w("h", "no work for kind " + b);
        }
    }
}
