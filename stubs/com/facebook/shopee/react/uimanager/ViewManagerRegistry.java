// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.ViewManagerRegistry:
// the view managers of an instance, looked up by name.
package com.facebook.shopee.react.uimanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ViewManagerRegistry {
    private final Map<String, ViewManager> viewManagers = new HashMap<>();

    public ViewManagerRegistry(List<ViewManager> viewManagerList) {
        for (ViewManager viewManager : viewManagerList) {
            viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    /** The view manager named className; fails as React Native does when there is none. */
    public ViewManager get(String className) {
        ViewManager viewManager = viewManagers.get(className);
        if (viewManager == null) {
            throw new IllegalViewOperationException("No ViewManager found for class " + className);
        }
        return viewManager;
    }
}
