/*
 * Bridges React Native calls to the download-manager debug monitor. refreshVidList hands the
 * monitor the JS-side order of vids. switchDebugView sets the monitor's strategy tag and turns it
 * on or off. Both methods parse their JSON argument, write into the DownloadManagerMonitor
 * singleton and catch every Throwable.
 */
package com.dalveren.sz.downloadmanager.viewpanel.rn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.util.Arrays;

import org.json.JSONObject;

public class CacheDebugModule extends ReactContextBaseJavaModule {
    private static final String NAME = "CacheDebugModule";


    @ReactMethod
    public void refreshVidList(String vidListJson, Promise promise) {
        try {
            LoadTaskLogger.logInfo("CacheDebugModule", "refreshVidList:" + vidListJson);
            // Expects a JSON array of strings such as ["a","b"], which becomes the list passed to
            // setOrder.
            String[] vidList = new Gson().fromJson(vidListJson, String[].class);
            DownloadManagerMonitor.getInstance().setOrder(Arrays.asList(vidList));
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @ReactMethod
    public void switchDebugView(String infoJson, Promise promise) {
        try {
            JSONObject obj = new JSONObject(infoJson);
            String strategy = obj.optString("strategy");
            // optString gives "" for a missing key and turns a JSON boolean into text, so both
            // true and "true" enable the monitor; anything else disables it.
            String enabled = obj.optString("open");
            DownloadManagerMonitor.getInstance().debugTag = strategy;
            DownloadManagerMonitor.getInstance().setEnabled(TextUtils.equals("true", enabled));
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }


    public CacheDebugModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // The name JS code uses to reach this module.
        return NAME;
    }
}
