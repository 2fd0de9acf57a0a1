/*
 * Reports network events to the app's event logger under the name BCI. It also exposes the TCP
 * logging switch and config held by the TCP log settings class. An event is built from the URL
 * alone when there are no headers, or with the headers attached as a JSON object.
 */
package com.dalveren.app.network.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.splogger.entity.BCIData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.libdeviceinfo.network.NetworkUtils2;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.shopeenetwork.common.HttpEngine;
import com.dalveren.shopeenetwork.common.LogTcpCallConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class BciTrackingLogger implements HttpEngine {
    @Override
    public boolean isReady() {
        // Readiness follows the feature toggle that is read once when the settings class loads.
        return TcpAptLogConfig.enabled;
    }

    @Override
    public void report(@NotNull String url, final HashMap<String, String> headers) {
        if (headers == null) {
            // With no headers, the event carries no parameter object.
            SpLoggerHelper.INSTANCE.logEvent("BCI", createBciData(String.valueOf(url)));
        } else {
            SpLoggerHelper.INSTANCE.logEvent("BCI", new BCIData(String.valueOf(url), createParamObject(headers)));
        }
    }

    @NotNull
    @Override
    public String getUrl() {
        // Returns the string form of whether the device is connected, "true" or "false".
        return String.valueOf(
                NetworkUtils2.isNetworkConnected(ShopeeApplication.getInstance()));
    }

    @Override
    public LogTcpCallConfig getProtocol() {
        // Null if parsing failed when the settings class loaded.
        return TcpAptLogConfig.config;
    }

    @NotNull
    private BCIData createBciData(@NotNull String call) {
        return new BCIData(call, null);
    }

    @NotNull
    private JsonObject createParamObject(HashMap<String, String> headers) {
        com.google.gson.Gson gson = GsonHolder.gson;
        JsonObject paramObject;
        // Generic JSON conversion; only the map branch applies to a HashMap
        if ((Object) headers instanceof String) {
            paramObject = JsonParser.parseString((String) (Object) headers).getAsJsonObject();
        } else if ((Object) headers instanceof byte[]) {
            ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) (Object) headers);
            paramObject = JsonParser.parseReader(new InputStreamReader(stream)).getAsJsonObject();
        } else {
            // The map goes through Gson to a JSON string and back; for example, a map with key a
            // and value 1 becomes an object with one property a.
            paramObject = JsonParser.parseString(gson.toJson(headers)).getAsJsonObject();
        }
        return paramObject;
    }
}
