/*
 * Wraps a MediaBrowser provider as a module helper; HelperFactory.init supplies the instance
 * RNMediaBrowserModule uses.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class MediaBrowserHelper(
    val provider: MediaBrowser
): ModuleHelper() {

    interface HelperFactory {
        fun init(): MediaBrowserHelper
    }
}
