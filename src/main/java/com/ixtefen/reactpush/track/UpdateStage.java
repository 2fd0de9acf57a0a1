/*
 * Update stage codes: the main steps run from 0 to 50 in tens and end at END 99, while the plugin
 * steps use 100 to 120.
 */
package com.ixtefen.reactpush.track;

public enum UpdateStage {
    START(0),
    DOWNLOAD_MANIFEST(10),
    DOWNLOAD_PATCHES(20),
    PATCH_BUNDLE_ASSETS(30),
    DOWNLOAD_BUNDLES(40),
    DOWNLOAD_ASSETS(50),
    END(99),
    DOWNLOAD_PLUGIN_PATCH(100),
    APPLY_PLUGIN_PATCH(110),
    DOWNLOAD_PLUGIN_FALLBACK(120);

    private final int value;

    UpdateStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
