package com.dalveren.leego.js.core.engine.jsc.jni;

import com.dalveren.leego.js.core.engine.base.IRecycler;

/**
 * Takes back the native objects of one JS context: when the context releases one, its owner is
 * told through RecycleCallback.
 */
public class DRERecycler implements IRecycler {

    public interface RecycleCallback {
        void onRecycle(long ptrRef);
    }

    private final long jsContextId;
    private final RecycleCallback callback;

    public DRERecycler(long jsContextId, RecycleCallback callback) {
        this.jsContextId = jsContextId;
        this.callback = callback;
    }

    public long getJsContextId() {
        return jsContextId;
    }

    /** The context released the native object ptrRef. */
    public void recycle(long ptrRef) {
        if (callback != null) {
            callback.onRecycle(ptrRef);
        }
    }
}
