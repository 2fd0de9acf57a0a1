/*
 * Forwards log calls at five levels, plus throwables, to one replaceable Logger2 and prefixes
 * every tag with "spgateway-". While no logger is set, every call is silently dropped.
 */
package com.ixbevo.network.gateway.util;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.Logger2;

public final class GatewayLogger {

    /**
     * Volatile so a logger assigned on one thread is seen by logging calls on other threads.
     */
    public static volatile Logger2 logger = null;

    public static void verbose(String tag, String message) {
        // Reading the field once into a local keeps the null check and the call on the same
        // object, even if the field is cleared concurrently.
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.v("spgateway-" + tag, message);
        }
    }

    public static void debug(String tag, String message) {
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.d("spgateway-" + tag, message);
        }
    }

    public static void info(String tag, String message) {
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.i("spgateway-" + tag, message);
        }
    }

    public static void warn(String tag, String message) {
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.w("spgateway-" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.e("spgateway-" + tag, message);
        }
    }

    public static void logException(String tag, @NonNull Throwable t) {
        final Logger2 logger = GatewayLogger.logger;
        if (logger != null) {
            logger.logThrowable("spgateway-" + tag, t);
        }
    }
}
