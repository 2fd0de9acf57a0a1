package com.dalveren.shpssdk.network.api;

import java.util.LinkedHashMap;

/**
 * Request parameters of the shpssdk network layer.
 */
public final class Params2 {

    private Params2() {
    }

    /**
     * Parameter names and values in the order they were put; a later put of the same name replaces
     * the value. The connection sends them as the URL's query.
     */
    public static class ParamsMap extends LinkedHashMap<String, String> {
    }
}
