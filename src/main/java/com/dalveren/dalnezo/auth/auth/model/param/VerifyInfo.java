/*
 * Input to a verification call: the scenario, the allowed authentication method codes and raw
 * tracking JSON, plus output flags for the forgot-password popup and the biometric toggle.
 * generateTrackData parses trackingData once into a cached JsonObject, falling back to an object
 * that holds only scenario_id.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import text.LogHelper;

import com.google.gson.JsonObject;
import com.dalveren.dalnezo.auth.auth.model.type.AuthMethodType;
import com.ixbevo.network.gateway.util.GsonUtils2;

import java.util.List;

public class VerifyInfo {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VerifyInfo{");
        sb.append("scenario='").append(scenario).append('\'');
        sb.append(", authMethods=").append(authMethods);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 场景
     */
    public String scenario;

    public String trackingData;

    /**
     * 认证方式限定
     */
    @AuthMethodType
    public List<Integer> authMethods;


    /** 忘记密码输出参数 **/
    public VerifyForgotInfo forgetPopupInfo;
    public boolean showForgetPopUp;

    /** 生物识别输出参数 **/

    // 是否显示生物识别开关
    public boolean showBiometricToggle = false;
    // 是否开通生物识别
    public boolean biometricToggleOn = false;

    private JsonObject trackData = null;
    /**
     * Parses lazily and caches the result in trackData. A parse failure is logged rather than
     * thrown, and every later call returns the cached object.
     */
    public JsonObject generateTrackData() {
        if (trackData == null) {
            try {
                trackData = GsonUtils2.INSTANCE.getGson().fromJson(trackingData, JsonObject.class);
            } catch (Throwable e) {
                LogHelper.logInfoTagged("VerifyInfo", "parse tracking data error: " + e);
            }
        }
        // Covers both a thrown parse error and a null parse result; for example, null trackingData
        // yields an object with scenario_id set to scenario.
        if (trackData == null) {
            trackData = new JsonObject();
            trackData.addProperty("scenario_id", scenario);
        }
        return trackData;
    }

    public boolean forgotInfoValid() {
        return forgetPopupInfo != null && forgetPopupInfo.isValid();
    }
}
