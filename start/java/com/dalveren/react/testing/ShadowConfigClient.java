package com.dalveren.react.testing;

import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.ShpssResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The risk SDK's native core for the Robolectric host (plain stand-in): the core is a native library built for
 * Android only, and is not rebuilt here. Values the app sets by id are kept, and read back by id (result code 1);
 * an id never set reads as no result (0). The core's own work (device ids, risk tokens, its server requests) is
 * not done: those give no value, and the app's code takes its fallback. Use with
 * {@code @Config(shadows = ShadowConfigClient.class, instrumentedPackages = "com.dalveren.shpssdk.ConfigClient")}.
 */
@Implements(ConfigClient.class)
public class ShadowConfigClient {
    private static final Map<Integer, String> VALUES = new ConcurrentHashMap<>();

    private static ShpssResponse kept(int id, String value) {
        if (value != null) {
            VALUES.put(id, value);
        }
        return createResult(id);
    }

    @Implementation
    protected static ShpssResponse createResult(int id) {
        ShpssResponse response = new ShpssResponse();
        response.value = VALUES.get(id);
        response.resultCode = response.value == null ? 0 : 1;
        return response;
    }

    @Implementation
    protected static ShpssResponse createResultWithText(int id, String text) {
        return kept(id, text);
    }

    @Implementation
    protected static ShpssResponse createStringResult(int id, String value) {
        return kept(id, value);
    }

    @Implementation
    protected static ShpssResponse createResultWithBytes(int id, byte[] bytes) {
        return kept(id, bytes == null ? null : new String(bytes, StandardCharsets.UTF_8));
    }

    @Implementation
    protected static ShpssResponse request(int id) {
        return new ShpssResponse();
    }

    @Implementation
    protected static ShpssResponse requestWithString(int id, String value) {
        return new ShpssResponse();
    }

    @Implementation
    protected static ShpssResponse requestWithBytes(int id, byte[] bytes) {
        return new ShpssResponse();
    }

    @Implementation
    protected static String requestDefense(byte[] interfaceTerm, byte[] postData) {
        return null;
    }

    @Implementation
    protected static void setConfigValue(int id, String value) {
        kept(id, value);
    }

    @Implementation
    protected static void notifyResponse(byte[] response) {
    }

    @Implementation
    protected static void updateRequestConfig(byte[] config) {
    }

    @Implementation
    protected static void prepare() {
    }

    @Implementation
    protected static String getFallbackToken() {
        return null;
    }

    @Implementation
    protected static String queryDeviceId() {
        return null;
    }

    @Implementation
    protected static String queryId(String mode, boolean hashWithToken) {
        return null;
    }
}
