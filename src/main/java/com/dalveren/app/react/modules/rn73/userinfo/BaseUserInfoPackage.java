/*
 * Supplies the user-info React package; createReactPackage is final, so every subclass hands out a
 * fresh UserInfoReactPackage on each call.
 */
package com.dalveren.app.react.modules.rn73.userinfo;

import com.facebook.shopee.react.ReactPackage;
import com.dalveren.addon.common.ReactPackageProvider;

import org.jetbrains.annotations.NotNull;

public abstract class BaseUserInfoPackage implements ReactPackageProvider {

  @Override
  @NotNull
  public final ReactPackage createReactPackage() {
    return new UserInfoReactPackage();
  }
}
