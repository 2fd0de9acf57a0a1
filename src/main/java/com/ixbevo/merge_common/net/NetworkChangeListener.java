/*
 * Called by NetworkStateManager on each connectivity-change broadcast, with no arguments.
 */
package com.ixbevo.merge_common.net;

public interface NetworkChangeListener {
    void onNetworkChanged();
}
