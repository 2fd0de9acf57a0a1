/*
 * Gson type token describing Map<String, Object> for generic map deserialization.
 */
package com.dalveren.sz.endpoint.endpointservice.config;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class RequestConfigStaging$3 extends TypeToken<Map<String, Object>> {
    public RequestConfigStaging$3() {}
}
