/*
 * Lists the kinds of interception a request can ask for; GatewayRequest defaults to NO_INTERCEPT.
 */
package com.ixbevo.network.gateway.api;

/**
 * The enumeration of intercepting types.
 */
public enum InterceptType {
    PB_API,
    TOKEN,
    GATEWAY_V2_API,
    GATEWAY_V2_API_RN,
    SPP_FETCH_BRIDGE,
    APM_POST,
    APM_GET,
    NO_INTERCEPT,
    GATEWAY_V2_API_WITH_CUSTOM_INTERCEPTOR_TYPE
}
