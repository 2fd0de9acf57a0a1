/*
 * Hands its ShareHandler to ShareV2Addon unchanged and defines nothing further.
 */
package com.dalveren.addon.share.impl

import com.dalveren.addon.share.ShareV2Addon
import com.dalveren.app.react.modules.ui.share.ShareHandler

class ShareImplV2(provider: ShareHandler) : ShareV2Addon(provider) {
}
