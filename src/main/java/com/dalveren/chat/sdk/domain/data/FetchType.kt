package com.dalveren.chat.sdk.domain.data

/**
 * How a chat room loads the messages around a new anchor.
 */
sealed class FetchType {
    /** Sync from the server and read the local store. */
    object Default : FetchType()

    /** The local messages are already in hand: sync from the server only. */
    object Loaded : FetchType()
}
