// Stand-in for the Facebook SDK (com.facebook.internal.FetchedAppSettingsManager): the callback type
// and the shrunk body the app names, c(callback, settings), which hands fetched settings to a
// waiting callback.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {
    }

    public static void c(FetchedAppSettingsCallback callback, FetchedAppSettings settings) {
        callback.onSuccess(settings);
    }

    public interface FetchedAppSettingsCallback {
        void onSuccess(FetchedAppSettings settings);

        void onError();
    }
}
