// Stand-in for Play Core's split-install reflection failure (shrunk name
// com.google.android.play.core.splitinstall.internal.x): the unchecked exception its reflection
// helpers throw when a field or method is missing or a call through reflection fails.
package com.google.android.play.core.splitinstall.internal;

public final class x extends RuntimeException {
    public x(String message) {
        super(message);
    }

    public x(String message, Throwable cause) {
        super(message, cause);
    }
}
