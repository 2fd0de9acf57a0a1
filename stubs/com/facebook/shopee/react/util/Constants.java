// Stand-in for the fork com.facebook.shopee.react's com.facebook.shopee.react.util.Constants: the fork's global switches, kept as the host sets them, and the asset folders of the feature components it has installed.
package com.facebook.shopee.react.util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {
    /** Whether translated strings are cached by the fork's text views. */
    public static volatile boolean ENABLE_I18N_CACHE = false;

    /** The asset folder of each installed feature component, by component id. */
    public static final Map<String, File> COMPONENT_ASSET_DIRECTORY_MAP = new ConcurrentHashMap<>();

    /**
     * The feature component that an asset belongs to: React Native names a bundled asset after
     * its path, so a component's assets start with the component id. Null when no installed
     * component matches.
     */
    public static String getFeatureComponentId(String assetName) {
        if (assetName == null) {
            return null;
        }
        for (String componentId : COMPONENT_ASSET_DIRECTORY_MAP.keySet()) {
            if (assetName.startsWith(componentId)) {
                return componentId;
            }
        }
        return null;
    }
}
