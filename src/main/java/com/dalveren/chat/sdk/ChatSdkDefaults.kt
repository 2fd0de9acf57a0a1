package com.dalveren.chat.sdk

/**
 * The connection callbacks used when the host app supplies none: every event is ignored.
 */
internal object ChatSdkDefaults : ChatConnection {
    override fun onConnected() {
    }

    override fun onError() {
    }

    override fun onMessage() {
    }

    override fun onDisconnected() {
    }

    override fun close() {
    }

    override fun flush() {
    }

    override fun initialize() {
    }

    override fun configure() {
    }

    override fun onFetchPinInfo() {
    }

    override fun onFetchBlockInfo() {
    }
}
