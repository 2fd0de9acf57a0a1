package com.dalveren.app.network;

import com.renvemex.network.app.policy.RequestPolicies;

/**
 * The request policy that a timeout is scheduled under when the request names none of its own.
 */
public final class DefaultTimeoutPolicy implements RequestPolicies {
}
