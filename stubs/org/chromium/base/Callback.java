// Stand-in for org.chromium.base.Callback (Chromium's base library; not served below 141): a
// callback that takes one result.
package org.chromium.base;

public interface Callback<T> {
    void onResult(T result);
}
