/*
 * Supplies a non-null list of RouteHandler entries through provideApprlRoutes.
 */
package com.dalveren.base.route;

import com.dalveren.navigator.routing.RouteHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AppRouteProvider {
    @NotNull
    List<RouteHandler> provideApprlRoutes();
}
