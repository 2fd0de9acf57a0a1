/*
 * Declares no methods, so it defines no endpoints.
 */
package com.dalveren.app.network.http.api;

public interface UnusedApi {
}
