/*
 * Logger2 implementation that discards all output, for builds where gateway logging is turned off.
 */
package com.ixbevo.network.gateway.log;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.Logger2;

public final class NoOpLogger implements Logger2 {

    @Override
    public final void d(String tag, String content) {
        // pass
    }

    @Override
    public final void e(String tag, String content) {
        // pass
    }

    @Override
    public final void i(String tag, String content) {
        // pass
    }

    @Override
    public final void v(String tag, String content) {
        // pass
    }

    @Override
    public final void w(String tag, String content) {
        // pass
    }

    @Override
    public final void logException(String tag, @NonNull Exception e) {
        // Only reads the message; nothing is written anywhere.
        e.getMessage();
    }

    @Override
    public final void logThrowable(String tag, @NonNull Throwable e) {
        e.getMessage();
    }

}
