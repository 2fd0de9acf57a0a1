package com.dalveren.app.network.http.api;

/**
 * The web bridge's api (WebApiBridgeModule holds it); no call in the tree names an endpoint, so it
 * declares none.
 */
public interface WebBridgeApi {
}
