// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.fabric.CoreComponentsRegistry:
// registers React Native's core components in a ComponentFactory.
package com.facebook.shopee.react.fabric;

public final class CoreComponentsRegistry {
    private static final String[] CORE_COMPONENTS = {
        "View", "Image", "Text", "RawText", "Paragraph", "ScrollView", "TextInput", "AndroidTextInput",
        "AndroidSwitch", "AndroidProgressBar", "AndroidHorizontalScrollView", "AndroidHorizontalScrollContentView",
        "AndroidDrawerLayout", "AndroidSwipeRefreshLayout", "ActivityIndicatorView", "Modal", "UnimplementedNativeView"
    };

    private CoreComponentsRegistry() {
    }

    public static CoreComponentsRegistry register(ComponentFactory componentFactory) {
        for (String name : CORE_COMPONENTS) {
            componentFactory.register(name);
        }
        return new CoreComponentsRegistry();
    }
}
