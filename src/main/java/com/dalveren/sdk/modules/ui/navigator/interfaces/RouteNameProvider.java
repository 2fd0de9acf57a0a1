/*
 * Declares a single method through which implementers report a route name as a string.
 */
package com.dalveren.sdk.modules.ui.navigator.interfaces;

public interface RouteNameProvider {
    String getRouteName();
}
