// Stand-in for the React Native fork's ReactJsExceptionHandler
// (com.facebook.shopee.react.interfaces.exceptionmanager, not served): the new architecture's
// handler of JavaScript errors, handed as a map buffer.
package com.facebook.shopee.react.interfaces.exceptionmanager;

import com.facebook.shopee.react.common.mapbuffer.ReadableMapBuffer;

public interface ReactJsExceptionHandler {
    void reportJsException(ReadableMapBuffer errorMap);
}
