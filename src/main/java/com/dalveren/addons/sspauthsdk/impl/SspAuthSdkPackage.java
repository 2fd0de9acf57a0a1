/*
 * Concrete auth package that supplies its base class with a new SdkHelper as the auth host.
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.SspAuthReactPackageProvider;
import com.dalveren.react.sdkv2.SdkHelper;

public final class SspAuthSdkPackage extends SspAuthReactPackageProvider {
  public SspAuthSdkPackage() {
    super(new SdkHelper());
  }
}
