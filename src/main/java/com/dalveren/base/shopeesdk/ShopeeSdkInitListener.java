/*
 * One no-argument callback, named for SDK initialization, for implementers to fill in.
 */
package com.dalveren.base.shopeesdk;

public interface ShopeeSdkInitListener {
    void onShopeeSdkInit();
}
