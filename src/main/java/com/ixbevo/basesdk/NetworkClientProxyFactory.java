/*
 * Exposes a NetworkClientFactory, which must be a Function0 since it is stored as one, as a
 * ProxyFactory; each create() call reinvokes it.
 */
package com.ixbevo.basesdk;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.basesdk.proxy.ProxyFactory;

public final class NetworkClientProxyFactory implements ProxyFactory {
  public final Function0 factory;

  public NetworkClientProxyFactory(NetworkClientFactory factory) {
    this.factory = factory;
  }

  @Override
  @NotNull
  public final Object create() {
    return this.factory.invoke();
  }
}
