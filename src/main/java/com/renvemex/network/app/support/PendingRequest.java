package com.renvemex.network.app.support;

/**
 * A request still waiting for its answer, held by NetworkDataRouter under its request id (found
 * again through the request key when it is cancelled). Declares no fields or methods.
 */
public final class PendingRequest {}
