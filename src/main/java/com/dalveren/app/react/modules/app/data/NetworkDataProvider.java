package com.dalveren.app.react.modules.app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;

/**
 * Answers "network" with the active network at call time: whether it is connected and its type
 * name ("WIFI", "MOBILE"...), "NONE" when there is no active network.
 */
public final class NetworkDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ShopeeApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();

        JsonObject result = new JsonObject();
        result.addProperty("isConnected", activeNetwork != null && activeNetwork.isConnected());
        result.addProperty("type", activeNetwork == null ? "NONE" : activeNetwork.getTypeName());
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "network".equals(methodName);
    }
}
