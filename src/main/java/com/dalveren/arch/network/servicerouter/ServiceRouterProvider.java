/*
 * Gives access to the network client that serves as the service router.
 */
package com.dalveren.arch.network.servicerouter;

import com.dalveren.arch.network.ShopeeNetworkClient;

import org.jetbrains.annotations.NotNull;

public interface ServiceRouterProvider {
    @NotNull
    ShopeeNetworkClient getRouter();
}
