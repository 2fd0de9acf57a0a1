/*
 * Holds the address of a native object, with -1 meaning none. `release` frees it at most once,
 * because it resets the pointer to -1 and later calls skip the delete.
 */
package com.dalveren.leego.js.core.engine.jsc.jni;

import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMLog;

public abstract class BaseNativeObject {

    public long nativePointer = -1;

    private static native void deleteNative(long ptr);

    public long getNativePointer() {
        return nativePointer;
    }

    public void release() {
        if (nativePointer != -1) {
            if (DebugUtil.isDebuggable()) {
                HMLog.i("BaseNativeObject", getClass().getName() + " release " + nativePointer);
            }
            deleteNative(nativePointer);
        }
        // Reset even when nothing was freed, so `release` can be called any number of times.
        nativePointer = -1;
    }

}
