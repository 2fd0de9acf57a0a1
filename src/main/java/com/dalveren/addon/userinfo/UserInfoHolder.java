/*
 * Singleton holder with a static UserInfoProvider slot, null until something assigns it.
 */
package com.dalveren.addon.userinfo;

import org.jetbrains.annotations.NotNull;

public final class UserInfoHolder extends UserInfoAddon {

  @NotNull
  public static final UserInfoHolder INSTANCE = new UserInfoHolder();
  public static UserInfoProvider provider;
}
