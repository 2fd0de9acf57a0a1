/*
 * Holds the React Native promise of a music preload request and is handed to
 * SSZMediaManager.prepareMusic as its listener.
 */
package com.dalveren.sz.bizcommon.rn.mediasdk;

import com.facebook.react.bridge.Promise;
import com.dalveren.sz.mediasdk.function.base.SSZFunctionListener;

public final class MusicPrepareListener implements SSZFunctionListener {
    public final Promise promise;

    public MusicPrepareListener(Promise promise) {
        this.promise = promise;
    }
}
