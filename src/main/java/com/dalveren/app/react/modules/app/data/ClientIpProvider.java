/*
 * Reports the device's Wi-Fi IPv4 address as "clientIp", converting the int from WifiInfo with
 * Formatter.formatIpAddress.
 */
package com.dalveren.app.react.modules.app.data;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;

public final class ClientIpProvider implements DataReader {
    @Override
    public JsonObject get(String paramName) {
        WifiManager wifiManager = (WifiManager) ShopeeApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        JsonObject jsonObject = new JsonObject();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            jsonObject.addProperty("clientIp", Formatter.formatIpAddress(wifiInfo.getIpAddress()));
        }

        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "clientIp".equals(methodName);
    }
}
