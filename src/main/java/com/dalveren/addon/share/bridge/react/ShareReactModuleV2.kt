/*
 * Holds a ShareService provider over ModuleHelper and adds no behaviour of its own.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ShareReactModuleV2(val provider: ShareService) : ModuleHelper()
