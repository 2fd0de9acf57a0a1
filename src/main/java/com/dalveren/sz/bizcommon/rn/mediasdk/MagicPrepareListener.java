/*
 * Holds the React Native promise of a magic preload request and is handed to
 * SSZMediaManager.prepareMagic as its listener.
 */
package com.dalveren.sz.bizcommon.rn.mediasdk;

import com.facebook.react.bridge.Promise;
import com.dalveren.sz.mediasdk.function.base.SSZFunctionListener;

public final class MagicPrepareListener implements SSZFunctionListener {

    public final Promise promise;

    public MagicPrepareListener(Promise promise) {
        this.promise = promise;
    }
}
