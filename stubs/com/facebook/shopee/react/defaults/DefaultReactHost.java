// Stand-in for the React Native fork's DefaultReactHost (com.facebook.shopee.react.defaults, not
// served): a(errorMap) is its default JavaScript error handler; no React host runs here, so it
// only logs the error.
package com.facebook.shopee.react.defaults;

import android.util.Log;

import com.facebook.shopee.react.common.mapbuffer.ReadableMapBuffer;

public final class DefaultReactHost {
    private DefaultReactHost() {
    }

    public static void a(ReadableMapBuffer errorMap) {
        Log.e("DefaultReactHost", "JavaScript error: " + (errorMap == null ? null : errorMap.entries));
    }
}
