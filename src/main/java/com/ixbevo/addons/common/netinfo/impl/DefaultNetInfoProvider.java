/*
 * Configures NetInfoServiceBase with a new DeviceIpAddressProvider and adds no behavior of its
 * own.
 */
package com.ixbevo.addons.common.netinfo.impl;

import com.ixbevo.addons.common.netinfo.NetInfoServiceBase;

public final class DefaultNetInfoProvider extends NetInfoServiceBase {
    public DefaultNetInfoProvider() {
        super(new DeviceIpAddressProvider());
    }
}
