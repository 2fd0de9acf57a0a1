/*
 * JSON model holding one device type number, fixed at construction and written under the key
 * deviceType.
 */
package com.dalveren.addon.apminfofeatures.json;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class DeviceTypeModel extends JsonModel {

   @SerializedName("deviceType")
   private final int deviceType;

   public DeviceTypeModel( int deviceType) {
      super();
      this.deviceType = deviceType;
   }
}
