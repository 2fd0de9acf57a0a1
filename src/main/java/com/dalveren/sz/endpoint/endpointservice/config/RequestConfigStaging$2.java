/*
 * Gson type token for Map<String, Object>, used by EndpointConfigCache's fromJson.
 */
package com.dalveren.sz.endpoint.endpointservice.config;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class RequestConfigStaging$2 extends TypeToken<Map<String, Object>> {
    public RequestConfigStaging$2() {}
}
