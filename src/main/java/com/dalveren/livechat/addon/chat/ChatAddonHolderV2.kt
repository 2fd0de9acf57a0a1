/*
 * Same holder as ChatAddonHolder, read by ChatReactPackageV2 on the second bridge.
 */
package com.dalveren.livechat.addon.chat

internal class ChatAddonHolderV2(provider: ChatAddonImpl) {
    val chatAddon: ChatAddon = provider
}
