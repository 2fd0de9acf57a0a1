// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.fabric.ComponentFactory: the
// registry of component names the new renderer can mount (natively a C++ holder; here the names registered).
package com.facebook.shopee.react.fabric;

import java.util.LinkedHashSet;
import java.util.Set;

public class ComponentFactory {
    private final Set<String> componentNames = new LinkedHashSet<>();

    public void register(String componentName) {
        componentNames.add(componentName);
    }

    public boolean isRegistered(String componentName) {
        return componentNames.contains(componentName);
    }
}
