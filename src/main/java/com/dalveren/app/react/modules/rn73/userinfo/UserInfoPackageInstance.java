/*
 * Holds one provider instance of the user-info package, created eagerly in the static initializer
 * when the class is first loaded.
 */
package com.dalveren.app.react.modules.rn73.userinfo;

import com.dalveren.addon.userinfo.UserInfoProvider;

import org.jetbrains.annotations.NotNull;

public final class UserInfoPackageInstance extends BaseUserInfoPackage {

  @NotNull
  public static final UserInfoPackageInstance instance;
  /**
   * Static and mutable; it starts as null and nothing in this class assigns it.
   */
  public static UserInfoProvider module;

  static {
    UserInfoPackageInstance created = new UserInfoPackageInstance();
    instance = created;
  }
}
