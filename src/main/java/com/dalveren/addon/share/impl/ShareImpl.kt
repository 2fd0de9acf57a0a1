/*
 * Passes its ShareHandler straight to ShareAddon and adds nothing else.
 */
package com.dalveren.addon.share.impl

import com.dalveren.addon.share.ShareAddon
import com.dalveren.app.react.modules.ui.share.ShareHandler

class ShareImpl(provider: ShareHandler) : ShareAddon(provider) {
}
