// Stand-in for the React Native fork's non-fatal error handler (com.facebook.react.util.IExceptionHandler,
// not served): the host's handler that the runtime hands errors it survives.
package com.facebook.react.util;

public interface IExceptionHandler {
    void reportNonFatal(Throwable error);
}
