/*
 * A cancellation check that reports cancelled on every Android version except API 21 (Lollipop),
 * so work guarded by it proceeds only there.
 */
package com.dalveren.app.react.sync;

import android.os.Build;

import com.ixtefen.reactpush.v3.Cancelable;

public final class SdkVersionCheck implements Cancelable {

    @Override
    public final boolean isCancelled() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP;
    }
}
