package com.dalveren.sz.endpoint.endpointservice.config;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

// Anonymous TypeToken<Map<String,Object>> subclass for config parsing.
class RequestConfigStaging$1 extends TypeToken<Map<String, Object>> {
    /**
     * Subclassing TypeToken keeps the generic Map<String, Object> type available to Gson through
     * getType().
     */
    public RequestConfigStaging$1() {}
}
