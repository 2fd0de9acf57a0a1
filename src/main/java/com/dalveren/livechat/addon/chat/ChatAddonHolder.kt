/*
 * Holds one ChatAddonImpl, exposed as ChatAddon, for ChatReactPackage to read.
 */
package com.dalveren.livechat.addon.chat

internal class ChatAddonHolder(provider: ChatAddonImpl){
    val chatAddon: ChatAddon = provider
}
