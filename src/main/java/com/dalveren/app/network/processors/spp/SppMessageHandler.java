package com.dalveren.app.network.processors.spp;

/**
 * The SPP receive-money message handler the user component hands out (getSppMessageProcessor); the
 * notification processor asks for it before it handles a merchant payment itself. Declares no
 * fields or methods and holds no state.
 */
public final class SppMessageHandler {}
