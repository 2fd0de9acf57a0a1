/*
 * Takes one BniRequest with an Android Context, a web promise typed to a BridgeResult2 of
 * BniResponse, and a default BniCallback.
 */
package com.dalveren.android.nfc.bni.module;

import android.content.Context;

import com.dalveren.android.nfc.bni.protocol.BniRequest;
import com.dalveren.android.nfc.bni.protocol.BniResponse;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;

import org.jetbrains.annotations.NotNull;

public interface BniModule {

    /**
     * Only context is marked non-null; request, promise and defaultCallback carry no nullness
     * annotation.
     */
    void handle(
            @NotNull Context context,
            BniRequest request,
            WebPromise<BridgeResult2<BniResponse>> promise,
            BniCallback defaultCallback
    );

}
