package com.dalveren.addons.sspauthsdk.proto;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of getBiometricType: the device's biometric type as ShopeePayManager reports it.
 */
public final class BiometricType {
  @SerializedName("biometricType")
  public int biometricType;
}
