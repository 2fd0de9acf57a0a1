package com.dalveren.app.network.processors.spp;

/**
 * The SPP message handler the user component hands out (getSppMessageProcessor), a new one on
 * every call; it takes no dependencies, and nothing in the tree hands it a message.
 */
public final class SppMessageHandler {
}
