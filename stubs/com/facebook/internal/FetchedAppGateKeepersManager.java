// Stand-in for the Facebook SDK (com.facebook.internal.FetchedAppGateKeepersManager): the callback type
// and the shrunk body the app names, a(callback), which tells a waiting callback that the gate keepers
// are loaded (no gate keepers are fetched here).
package com.facebook.internal;

public final class FetchedAppGateKeepersManager {
    private FetchedAppGateKeepersManager() {
    }

    public static void a(Callback callback) {
        callback.onCompleted();
    }

    public interface Callback {
        void onCompleted();
    }
}
