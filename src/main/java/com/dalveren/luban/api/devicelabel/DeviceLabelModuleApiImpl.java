/*
 * getDeviceType returns the constant 0 on whatever device it runs.
 */
package com.dalveren.luban.api.devicelabel;

public final class DeviceLabelModuleApiImpl implements DeviceLabelModuleApi {
   @Override
   public final int getDeviceType() {
      return 0;
   }
}
