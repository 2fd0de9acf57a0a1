/*
 * Logging sink with one method per level plus two for exceptions and throwables, each keyed by a
 * tag.
 */
package com.ixbevo.network.gateway.api;

import androidx.annotation.NonNull;

public interface Logger2 {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String message);

    void logException(String tag, @NonNull Exception e);

    void logThrowable(String tag, @NonNull Throwable throwable);

}
