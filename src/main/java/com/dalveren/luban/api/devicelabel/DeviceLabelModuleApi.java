package com.dalveren.luban.api.devicelabel;

/**
 * What the DeviceLabel module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
public interface DeviceLabelModuleApi {

  int getDeviceType();
}
