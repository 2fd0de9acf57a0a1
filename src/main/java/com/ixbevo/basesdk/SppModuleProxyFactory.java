/*
 * Adapts an SppModuleInitializer, stored as a Kotlin Function0, to ProxyFactory; every create()
 * call reruns the initializer's invoke().
 */
package com.ixbevo.basesdk;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.basesdk.proxy.ProxyFactory;

public final class SppModuleProxyFactory implements ProxyFactory {
  public final Function0 factory;

  public SppModuleProxyFactory(SppModuleInitializer factory) {
    this.factory = factory;
  }

  @Override
  @NotNull
  public final Object create() {
    return this.factory.invoke();
  }
}
