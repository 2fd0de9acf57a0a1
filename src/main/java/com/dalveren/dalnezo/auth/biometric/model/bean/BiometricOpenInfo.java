/*
 * Carries the inputs for turning on biometric or fingerprint login: a secure token, a scenario and
 * raw tracking JSON. generateTrackData parses the tracking JSON once and caches the result for
 * later calls.
 */
package com.dalveren.dalnezo.auth.biometric.model.bean;

import text.LogHelper;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixbevo.network.gateway.util.GsonUtils2;

public class BiometricOpenInfo {

    public String secureToken = "";
    public /**
     * 开启生物识别、指纹的场景
     */
    String scenario;

    public String trackingData;
    //埋点数据
    private JsonObject trackData = null;


    public JsonObject generateTrackData() {
        //埋点
        if (null == trackData) {
            // Parsing fails soft: an exception is only logged, and a null result (for example when
            // trackingData is null) leaves trackData null for the fallback below.
            try {
                trackData = GsonUtils2.INSTANCE.getGson().fromJson(trackingData, JsonObject.class);
            } catch (Throwable e) {
                LogHelper.logInfoTagged("BiometricOpenInfo", "parse tracking data error: " + e);
            }
        }
        // The fallback is cached too, so later changes to scenario are not reflected in the object
        // this method returns.
        if (null == trackData) {
            trackData = new JsonObject();

            trackData.addProperty("scenario_id", scenario);
        }
        return trackData;
    }

    public String getScenarioWithDefault(String defaultScenario){
        // Both a null scenario and an empty one yield the caller's default.
        if(TextUtils.isEmpty(scenario)) {
            return defaultScenario;
        }
        return scenario;
    }
}
