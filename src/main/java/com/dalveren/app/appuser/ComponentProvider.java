/*
 * Hands out the module's userInfo field, read again on each invoke, so later assignments to it are
 * seen.
 */
package com.dalveren.app.appuser;

import kotlin.jvm.functions.Function0;

public final class ComponentProvider implements Function0 {
  public final AppUserModule module;

  public ComponentProvider(AppUserModule appUserModule) {
    this.module = appUserModule;
  }

  @Override
  public final Object invoke() {
    return this.module.userInfo;
  }
}
