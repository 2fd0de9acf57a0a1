/*
 * Wraps a ModuleDInitializer, stored as a Kotlin Function0, as a ProxyFactory; each create() call
 * runs invoke() again.
 */
package com.ixbevo.basesdk;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.basesdk.proxy.ProxyFactory;

public final class ModuleDProxyFactory implements ProxyFactory {
  public final Function0 factory;

  public ModuleDProxyFactory(ModuleDInitializer factory) {
    this.factory = factory;
  }

  @Override
  @NotNull
  public final Object create() {
    return this.factory.invoke();
  }
}
