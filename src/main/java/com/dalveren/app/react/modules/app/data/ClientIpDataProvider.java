package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.addon.databridge.impl.DataWriter;

/**
 * Keeps the last client IP answer of the wrapped ClientIpProvider. A write to "clientIp" reads
 * the Wi-Fi address anew and keeps it; a read gives the kept answer, reading it first when none
 * is kept yet.
 */
public final class ClientIpDataProvider implements DataReader, DataWriter {
    public final ClientIpProvider clientIpProvider;

    private JsonObject lastClientIp;

    public ClientIpDataProvider(ClientIpProvider clientIpProvider) {
        this.clientIpProvider = clientIpProvider;
    }

    @Override
    public synchronized JsonObject get(String param) {
        if (lastClientIp == null) {
            lastClientIp = clientIpProvider.get(param);
        }
        return lastClientIp;
    }

    @Override
    public synchronized JsonObject update(String data) {
        lastClientIp = clientIpProvider.get(data);
        return lastClientIp;
    }

    @Override
    public boolean containsKey(String key) {
        return clientIpProvider.containsKey(key);
    }
}
