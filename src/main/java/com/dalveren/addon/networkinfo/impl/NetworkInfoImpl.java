/*
 * Gives NetworkInfoPackage a new NetworkInfoServiceImpl on each construction.
 */
package com.dalveren.addon.networkinfo.impl;

import com.dalveren.addon.networkinfo.NetworkInfoPackage;

public final class NetworkInfoImpl extends NetworkInfoPackage {
    public NetworkInfoImpl() {
        super(new NetworkInfoServiceImpl());
    }
}
