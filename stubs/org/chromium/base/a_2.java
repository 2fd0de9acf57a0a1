// Stand-in for Chromium's base library lambda class that the app's code names a_2 (not served below
// 141): b hands a result to a Callback, as the posted "run the callback" task does.
package org.chromium.base;

public final class a_2 {

    private a_2() {
    }

    public static <T> void b(Callback<T> callback, T result) {
        callback.onResult(result);
    }
}
