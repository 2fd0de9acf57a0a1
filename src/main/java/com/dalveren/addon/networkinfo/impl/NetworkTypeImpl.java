/*
 * Gives NetworkInfoPackageV2 a new NetworkInfoServiceImpl on each construction, like
 * NetworkInfoImpl.
 */
package com.dalveren.addon.networkinfo.impl;

import com.dalveren.addon.networkinfo.NetworkInfoPackageV2;

public final class NetworkTypeImpl extends NetworkInfoPackageV2 {
    public NetworkTypeImpl() {
        super(new NetworkInfoServiceImpl());
    }
}
