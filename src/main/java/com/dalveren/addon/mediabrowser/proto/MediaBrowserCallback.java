/*
 * Single-method callback that receives a non-null MediaBrowserResponse.
 */
package com.dalveren.addon.mediabrowser.proto;

import org.jetbrains.annotations.NotNull;

public interface MediaBrowserCallback {
    void onResult(@NotNull MediaBrowserResponse mediaBrowserResponse);
}
