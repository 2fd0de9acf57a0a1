/*
 * Wraps a MediaBrowser provider as a module helper; HelperV2Factory.init supplies the instance
 * RNMediaBrowserModuleV2 uses.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class MediaBrowserHelperV2(
    val provider: MediaBrowser
): ModuleHelper() {

    interface HelperV2Factory {
        fun init(): MediaBrowserHelperV2
    }
}
