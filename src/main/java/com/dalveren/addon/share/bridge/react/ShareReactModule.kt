/*
 * Keeps a ShareService as provider on top of ModuleHelper and declares no members itself.
 */
package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareService
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ShareReactModule(val provider: ShareService) : ModuleHelper()
