// Stand-in for the Facebook SDK (com.facebook.FacebookException).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }

    /**
     * The error-report feature's answer for an exception's message: the stand-in keeps no error
     * reports, so nothing is saved whether or not the feature is on.
     */
    public static void a(String message, boolean enabled) {
    }
}
