/*
 * Wraps any exception that escapes a pool thread in a new Exception and passes it to the SDK's
 * exception callback. When no callback is registered, the exception is dropped silently.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;

class CpuPoolUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    final CpuPoolThreadFactory factory;

    CpuPoolUncaughtExceptionHandler(CpuPoolThreadFactory factory) {
        this.factory = factory;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
            DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception(e));
        }
    }
}
