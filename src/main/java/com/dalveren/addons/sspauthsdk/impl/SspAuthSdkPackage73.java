/*
 * Concrete auth package for the React variant handled by SspAuthReactPackageProvider73; it passes
 * a new SdkHelper as the host.
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.SspAuthReactPackageProvider73;
import com.dalveren.react.sdkv2.SdkHelper;

public final class SspAuthSdkPackage73 extends SspAuthReactPackageProvider73 {
  public SspAuthSdkPackage73() {
    super(new SdkHelper());
  }
}
