/*
 * Configures NetInfoService with a new DeviceIpAddressProvider; the final class adds nothing else.
 */
package com.ixbevo.addons.common.netinfo.impl;

import com.ixbevo.addons.common.netinfo.NetInfoService;

public final class FallbackNetInfoProvider extends NetInfoService {
  public FallbackNetInfoProvider() {
    super(new DeviceIpAddressProvider());
  }
}
